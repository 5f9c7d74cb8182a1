package ch.welsabex.inf.performance.ct.viewer.rectangle.ui;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.viewer.rectangle.model.ContextTreeAlignmentFactory;

import java.awt.Color;
import java.util.LinkedList;

/**
 * This class defines the dimensions of the view --> dimensions of the
 * rectangles that represent the Context Tree model
 * 
 */
public abstract class ContextTreeRectangleHandler {

	protected ContextTreeAlignmentFactory ctaf = null;
	/**
	 * Created on the first addHighlighter call and null until then.
	 */
	protected LinkedList<ContextTreeNodeHighlighter> hlList;

	// Get / Set parameters
	/**
	 * Set a list of parameters in the same order of the returned array by
	 * getParameters().
	 */
	public void setParameters(Object[] objs) {
	};

	/**
	 * Retrieve a list of parameters in the same order of the passed array by
	 * setParameters().
	 */
	public Object[] getParameters() {
		// The default handler has no parameters.
		return null;
	};

	/** Set the Width method for the Context Tree Nodes */
	public abstract double evaluateWidth(ContextTreeNode node);

	public abstract String getWidthName();

	public abstract boolean isWidthCumulative();

	public abstract Color getWidthHColor();

	public abstract double evaluateHeight(ContextTreeNode node);

	public abstract String getHeightName();

	public abstract boolean isHeightCumulative();

	public abstract Color getHeightHColor();

	/** Return the color given by the first non-null highlighter, if any */
	public Color evaluateColor(ContextTreeNode node) {
		if (hlList == null) {
			return null;
		} else {
			// Only the first non-null entry decides the color. Later highlighters are never
			// consulted, even if that one returns null.
			for (ContextTreeNodeHighlighter hl : hlList) {
				if (hl != null) {
					return hl.getHighlightedColor(node);
				}
			}
		}
		return null;
	}

	public abstract String getColorName();

	/**
	 * Return the highlight color table.
	 */
	public abstract Color[] getHighlightColor();

	/**
	 * Return the short name of the node.
	 */
	public abstract String getShortName(ContextTreeNode node);

	/**
	 * Return a long description of the node.
	 */
	public abstract String getLongName(ContextTreeNode node);

	/** Return the full information of the Node. */
	public abstract String[] getFullInfo(ContextTreeNode node);

	/** Return the Alignement Factory for the tree creation */
	public ContextTreeAlignmentFactory getAlignmentFactory() {
		return ctaf;
	}

	public void addHighlighter(ContextTreeNodeHighlighter cthl) {
		if (hlList == null) {
			hlList = new LinkedList<ContextTreeNodeHighlighter>();
		}
		// Duplicates and null are accepted. Null entries are skipped by evaluateColor.
		hlList.add(cthl);

	}

	public void removeHighlighter(ContextTreeNodeHighlighter cthl) {
		if (hlList != null) {
			// Removes only the first matching entry, so a highlighter added twice stays registered
			// once.
			hlList.remove(cthl);
		}
	}
}
