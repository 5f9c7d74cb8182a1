/*
 * Lays out an icicle chart: every depth of drawn nodes below the top node gets one row of equal
 * height, and each child takes a horizontal slice of its parent's width in proportion to its size.
 * Layout recurses from the top node, and each rectangle is stored before the rectangles of the
 * node's children. Labels are painted after the shapes, and only where they fit. Gap and label
 * setters repaint at once.
 */
package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;
import java.util.Map;

/**
 * An icicle: one row per depth below the top node, which spans the width; children sit under
 * their parent, as wide as their share of its size.
 */
public final class LinearTreeView extends TreeView {

	private int horizontalGapSize = 1;
	private int verticalGapSize = 1;
	private boolean showLabels = true;

	public LinearTreeView(final TreeViewConfiguration configuration) {
		super(configuration);
	}

	public int getHorizontalGapSize() {
		return horizontalGapSize;
	}

	public void setHorizontalGapSize(final int size) {
		this.horizontalGapSize = size;
		repaint();
	}

	public int getVerticalGapSize() {
		return verticalGapSize;
	}

	public void setVerticalGapSize(final int size) {
		this.verticalGapSize = size;
		repaint();
	}

	public boolean getShowLabels() {
		return showLabels;
	}

	public void setShowLabels(final boolean show) {
		this.showLabels = show;
		repaint();
	}

	/**
	 * Counts only drawn children, so zero-size subtrees add no rows; a node with no drawn children
	 * has depth 1.
	 */
	private int depth(final ContextTreeNode node) {
		int depth = 0;
		for (final ContextTreeNode child : drawnChildren(node)) {
			depth = Math.max(depth, depth(child));
		}
		return depth + 1;
	}

	@Override
	protected void layoutNodes(final ContextTreeNode top, final Map<ContextTreeNode, Shape> shapes) {
		final int rows = depth(top);
		// For example, a height of 300 with 3 rows and a gap of 1 gives (300 − 2) / 3 ≈ 99.33
		// pixels per row.
		final double rowHeight = (getHeight() - (rows - 1) * verticalGapSize) / (double) rows;
		place(top, 0, getWidth(), 0, rowHeight, shapes);
	}

	private void place(final ContextTreeNode node, final double x, final double width, final int row,
			final double rowHeight, final Map<ContextTreeNode, Shape> shapes) {
		// With that row height, row 2 starts at 2 × 100.33 ≈ 200 after truncation.
		final int y = (int) (row * (rowHeight + verticalGapSize));
		// Sizes are clamped to at least 1 pixel, so very thin nodes still get a rectangle that can
		// be hit.
		shapes.put(node, new Rectangle((int) x, y, (int) Math.max(1, width), (int) Math.max(1, rowHeight)));
		final List<ContextTreeNode> children = drawnChildren(node);
		// For example, a width of 100 split among 3 children with a gap of 1 leaves 98 pixels to
		// share.
		final double space = width - (children.size() - 1) * horizontalGapSize;
		final double total = sizeOf(children);
		double childX = x;
		for (final ContextTreeNode child : children) {
			// Drawn children all have positive size, so total is positive whenever this loop runs.
			final double childWidth = space * size(child) / total;
			place(child, childX, childWidth, row + 1, rowHeight, shapes);
			childX += childWidth + horizontalGapSize;
		}
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (showLabels) {
			final FontMetrics metrics = g.getFontMetrics();
			g.setColor(Color.BLACK);
			for (final Map.Entry<ContextTreeNode, Shape> entry : nodeShapes().entrySet()) {
				final Rectangle r = entry.getValue().getBounds();
				final String label = String.valueOf(getNodeNameAttribute().getValue(entry.getKey()));
				// A label is drawn only if it fits with a 2-pixel margin on each side and within
				// the rectangle's height; otherwise it is skipped.
				if (metrics.stringWidth(label) + 4 <= r.width && metrics.getHeight() <= r.height) {
					g.drawString(label, r.x + 2, r.y + (r.height + metrics.getAscent()) / 2 - 1);
				}
			}
		}
	}

}
