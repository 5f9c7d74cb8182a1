/*
 * Supplies the rectangle panel with the size, marker colours and text of each node. The width is
 * the node's leaf count, which is cumulative, so the panel compares it with the root's. The height
 * is one plus the direct child count, which is not cumulative, so the panel compares it with the
 * largest height.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle.ui;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LeafCountAttribute;

import java.awt.Color;

/**
 * Draws each node as wide as its number of leaves (cumulative) and as high as one plus its number
 * of children (its fan-out, not cumulative).
 */
public class LeafCountRectangleHandler extends ContextTreeRectangleHandler {

	/**
	 * A single leaf-count attribute serves both the width and the info text.
	 */
	private final LeafCountAttribute leaves = new LeafCountAttribute();

	@Override
	public double evaluateWidth(final ContextTreeNode node) {
		return leaves.evaluate(node);
	}

	@Override
	public String getWidthName() {
		return "Leaves";
	}

	@Override
	public boolean isWidthCumulative() {
		return true;
	}

	@Override
	public Color getWidthHColor() {
		return Color.RED;
	}

	@Override
	public double evaluateHeight(final ContextTreeNode node) {
		// A leaf is 1 high. A node with three children is 4 high, which the panel turns into 80 px
		// at 20 px per unit.
		return 1 + node.getChildCount();
	}

	@Override
	public String getHeightName() {
		return "Fan-out";
	}

	@Override
	public boolean isHeightCumulative() {
		return false;
	}

	@Override
	public Color getHeightHColor() {
		return Color.BLUE;
	}

	@Override
	public String getColorName() {
		return "Search";
	}

	/**
	 * A one-element array; the panel fills text matches with element 0.
	 */
	@Override
	public Color[] getHighlightColor() {
		return new Color[] { Color.YELLOW };
	}

	@Override
	public String getShortName(final ContextTreeNode node) {
		// The short name is the method name alone, so the panel's highlight search and its labels
		// match only against that name.
		return node.getFrame().getMethodName();
	}

	@Override
	public String getLongName(final ContextTreeNode node) {
		return node.getFrame().getDeclaringClassName() + "." + node.getFrame().getMethodName();
	}

	@Override
	public String[] getFullInfo(final ContextTreeNode node) {
		// Depth counts the parent steps up to the root, so the root is 0 and a child of the root
		// is 1. The loop needs a chain of parents that ends at a root.
		int depth = 0;
		for (ContextTreeNode n = node; !n.isRoot(); n = n.getParent()) {
			depth++;
		}
		return new String[] { getLongName(node), "Leaves: " + leaves.evaluate(node),
				"Children: " + node.getChildCount(), "Depth: " + depth };
	}

}
