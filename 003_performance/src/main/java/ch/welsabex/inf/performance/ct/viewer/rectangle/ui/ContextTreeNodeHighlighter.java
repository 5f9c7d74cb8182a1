/*
 * Supplies the highlight color to use when drawing a given context tree node.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle.ui;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.awt.Color;

public interface ContextTreeNodeHighlighter {
	public Color getHighlightedColor(ContextTreeNode node);
}
