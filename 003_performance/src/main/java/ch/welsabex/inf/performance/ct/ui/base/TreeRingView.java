package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.util.List;
import java.util.Map;

/**
 * Rings around the centre: the top node is a disc of the ring width, each depth below it a ring
 * one width further out, and each child takes its share of its parent's angle, in child order.
 */
public final class TreeRingView extends TreeView {

	private int ringWidth = 20;

	public TreeRingView(final TreeViewConfiguration configuration) {
		super(configuration);
	}

	public void setRingWidth(final int width) {
		this.ringWidth = width;
		repaint();
	}

	@Override
	protected void layoutNodes(final ContextTreeNode top, final Map<ContextTreeNode, Shape> shapes) {
		place(top, 0, 90, 360, shapes);
	}

	private void place(final ContextTreeNode node, final int depth, final double start, final double extent,
			final Map<ContextTreeNode, Shape> shapes) {
		final double cx = getWidth() / 2.0;
		final double cy = getHeight() / 2.0;
		final double outer = (depth + 1) * ringWidth;
		final double inner = depth * ringWidth;
		final Area area = new Area(new Arc2D.Double(cx - outer, cy - outer, 2 * outer, 2 * outer, start, -extent,
				Arc2D.PIE));
		area.subtract(new Area(new Ellipse2D.Double(cx - inner, cy - inner, 2 * inner, 2 * inner)));
		shapes.put(node, area);
		final List<ContextTreeNode> children = drawnChildren(node);
		final double total = sizeOf(children);
		double childStart = start;
		for (final ContextTreeNode child : children) {
			final double childExtent = extent * size(child) / total;
			place(child, depth + 1, childStart, childExtent, shapes);
			childStart -= childExtent;
		}
	}

}
