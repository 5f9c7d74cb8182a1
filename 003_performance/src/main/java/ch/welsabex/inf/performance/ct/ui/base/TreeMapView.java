package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;
import java.util.Map;

/**
 * A tree map: the top node fills the view, and children lie inside their parent, inset by the
 * gap, sliced by their share of its size, across on even levels and down on odd ones.
 */
public final class TreeMapView extends TreeView {

	private int gapSize = 2;

	public TreeMapView(final TreeViewConfiguration configuration) {
		super(configuration);
	}

	public void setGapSize(final int size) {
		this.gapSize = size;
		repaint();
	}

	@Override
	protected void layoutNodes(final ContextTreeNode top, final Map<ContextTreeNode, Shape> shapes) {
		place(top, 0, 0, getWidth(), getHeight(), 0, shapes);
	}

	private void place(final ContextTreeNode node, final double x, final double y, final double width,
			final double height, final int level, final Map<ContextTreeNode, Shape> shapes) {
		shapes.put(node, new Rectangle((int) x, (int) y, (int) Math.max(1, width), (int) Math.max(1, height)));
		final List<ContextTreeNode> children = drawnChildren(node);
		final double innerWidth = width - 2 * gapSize;
		final double innerHeight = height - 2 * gapSize;
		if (children.isEmpty() || innerWidth <= 0 || innerHeight <= 0) {
			return;
		}
		final double total = sizeOf(children);
		double offset = 0;
		for (final ContextTreeNode child : children) {
			final double share = size(child) / total;
			if (level % 2 == 0) {
				place(child, x + gapSize + offset, y + gapSize, innerWidth * share, innerHeight, level + 1, shapes);
				offset += innerWidth * share;
			} else {
				place(child, x + gapSize, y + gapSize + offset, innerWidth, innerHeight * share, level + 1, shapes);
				offset += innerHeight * share;
			}
		}
	}

}
