/*
 * Lays out a context tree as rectangles once per change of tree or offset and keeps them in an
 * identity map, which painting and image export then read on every pass. Placement recurses from
 * the root, giving each child a share of its parent's inner width in proportion to the handler's
 * width of it. Clicks and tooltips look nodes up in the same map. Highlight text and the two
 * thresholds affect only painting, so changing them repaints without a new layout.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle.ui;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.viewer.rectangle.model.SelectionListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Draws a context tree as nested rectangles: each node as wide as the handler's width of it
 * (the root spans the drawing) and as high as its height, with its children below it, moved
 * inward and apart by the rectangle offset.
 */
public class TreeRectanglePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * One unit of handler width becomes 120 px and one unit of height becomes 20 px. The root is
	 * never laid out narrower than 200 px.
	 */
	private static final int PIXELS_PER_WIDTH = 120;
	private static final int PIXELS_PER_HEIGHT = 20;
	private static final int MARGIN = 10;

	private final ContextTreeRectangleHandler handler;
	private final ArrayList<SelectionListener> listeners = new ArrayList<SelectionListener>();
	/**
	 * Keyed by identity, so two nodes that compare equal still get separate rectangles.
	 */
	private final Map<ContextTreeNode, Rectangle> rectangles = new IdentityHashMap<ContextTreeNode, Rectangle>();
	private ContextTree tree;
	private Dimension offset = new Dimension(4, 4);
	private String highlight = "";
	private int widthThreshold;
	private int heightThreshold;
	private ContextTreeNode selected;
	/**
	 * The full drawing size including margins. It becomes the preferred size and the size of
	 * exported images, and it keeps its last value when the tree is null.
	 */
	private Dimension drawing = new Dimension(200, 100);

	public TreeRectanglePanel(final ContextTree tree, final ContextTreeRectangleHandler handler) {
		this.handler = handler;
		// The defaults mark nothing. A cumulative value below 0% of the root does not occur for
		// non-negative values, and a non-cumulative value can never exceed 100% of the maximum.
		this.widthThreshold = handler.isWidthCumulative() ? 0 : 100;
		this.heightThreshold = handler.isHeightCumulative() ? 0 : 100;
		setBackground(Color.WHITE);
		// Registration makes Swing call getToolTipText(MouseEvent) for this panel.
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent ev) {
				final ContextTreeNode node = nodeAt(ev.getX(), ev.getY());
				if (node != null) {
					selected = node;
					repaint();
					for (final SelectionListener listener : listeners) {
						// Listeners get the handler's short name of the clicked node, not the node
						// itself.
						listener.selectionChanged(handler.getShortName(node));
					}
				}
			}
		});
		// Runs last, after the handler and the listeners are set, because layout calls the
		// handler.
		setTree(tree);
	}

	private void setTree(final ContextTree tree) {
		this.tree = tree;
		this.selected = null;
		layoutTree();
	}

	/** Reads a .sct file, or a URL when the name starts with http; on failure keeps the tree. */
	public void openContextTree(final String pathOrUrl) {
		try {
			final ContextTree read = ContextTreeSerializer.readSerializedCt(pathOrUrl);
			if (read == null) {
				// A null result is turned into an exception, so it reaches the same error dialog
				// and the current tree stays.
				throw new IOException("no context tree in " + pathOrUrl);
			}
			setTree(read);
		} catch (final IOException | RuntimeException ex) {
			JOptionPane.showMessageDialog(this, "Cannot open " + pathOrUrl + ": " + ex,
					"Open error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void saveContextTree(final String path) {
		if (tree == null) {
			JOptionPane.showMessageDialog(this, "There is no context tree to save.");
			return;
		}
		try {
			ContextTreeSerializer.writeSerializedCt(path, tree);
		} catch (final IOException ex) {
			JOptionPane.showMessageDialog(this, "Cannot save " + path + ": " + ex,
					"Save error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Writes the drawing, at its preferred size, as a PNG image. */
	public void saveImage(final File file) {
		if (tree == null) {
			JOptionPane.showMessageDialog(this, "There is no context tree to export.");
			return;
		}
		// The image is painted directly at the drawing size on a white fill, independent of how
		// large the panel is on screen.
		final BufferedImage image = new BufferedImage(drawing.width, drawing.height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, drawing.width, drawing.height);
		g.setFont(getFont());
		paintTree(g);
		g.dispose();
		try {
			ImageIO.write(image, "png", file);
		} catch (final IOException ex) {
			JOptionPane.showMessageDialog(this, "Cannot export " + file + ": " + ex,
					"Export error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public Dimension getRectangleOffset() {
		return offset;
	}

	public void setRectangleOffset(final Dimension offset) {
		this.offset = offset;
		layoutTree();
	}

	public void setHighlightString(final String highlight) {
		this.highlight = highlight;
		repaint();
	}

	public void addSelectionListener(final SelectionListener listener) {
		listeners.add(listener);
	}

	public ContextTreeRectangleHandler getRectangleHandler() {
		return handler;
	}

	public void setWidthThreshold(final int percent) {
		this.widthThreshold = percent;
		repaint();
	}

	public void setHeightThreshold(final int percent) {
		this.heightThreshold = percent;
		repaint();
	}

	/**
	 * Rebuilds every rectangle, then sets the preferred size and revalidates so an enclosing
	 * scroll pane sees the new size. Only tree and offset changes call it.
	 */
	private void layoutTree() {
		rectangles.clear();
		if (tree != null) {
			// With the leaf-count handler, a root with 2 leaves gives max(200, 240) = 240 px, so
			// the drawing is 260 px wide.
			final int width = (int) Math.max(200, handler.evaluateWidth(tree.getRoot()) * PIXELS_PER_WIDTH);
			final int bottom = place(tree.getRoot(), MARGIN, MARGIN, width);
			drawing = new Dimension(width + 2 * MARGIN, bottom + MARGIN);
		}
		setPreferredSize(drawing);
		revalidate();
		repaint();
	}

	/** Places the node and its subtree; returns the lowest y used. */
	private int place(final ContextTreeNode node, final int x, final int y, final int width) {
		final int height = (int) Math.max(1, handler.evaluateHeight(node) * PIXELS_PER_HEIGHT);
		rectangles.put(node, new Rectangle(x, y, Math.max(1, width), height));
		int bottom = y + height;
		final int count = node.getChildCount();
		if (count > 0) {
			double total = 0;
			for (final ContextTreeNode child : node) {
				total += handler.evaluateWidth(child);
			}
			// The inner width left after one offset gap before each child and one after the last.
			// Example: width 240, two equal children and an offset of 4 give space 228 and 114 px
			// each. The children sit at x+4 and x+122, and a 4 px gap is left on the right.
			final int space = width - (count + 1) * offset.width;
			// The child x position is a double so that rounding does not build up from child to
			// child. Children start one offset gap below the parent's bottom edge.
			double childX = x + offset.width;
			for (final ContextTreeNode child : node) {
				// When every child width is 0, the children split the space equally.
				final double share = total > 0 ? handler.evaluateWidth(child) / total : 1.0 / count;
				final int childWidth = (int) Math.max(1, space * share);
				bottom = Math.max(bottom, place(child, (int) childX, y + height + offset.height, childWidth));
				childX += space * share + offset.width;
			}
		}
		return bottom;
	}

	/**
	 * When several rectangles contain the point, the last one found in the map's iteration order
	 * is returned, and an identity map does not fix that order.
	 */
	private ContextTreeNode nodeAt(final int x, final int y) {
		ContextTreeNode found = null;
		for (final Map.Entry<ContextTreeNode, Rectangle> entry : rectangles.entrySet()) {
			if (entry.getValue().contains(x, y)) {
				found = entry.getKey();
			}
		}
		return found;
	}

	@Override
	public String getToolTipText(final MouseEvent ev) {
		final ContextTreeNode node = nodeAt(ev.getX(), ev.getY());
		if (node == null) {
			return null;
		}
		final StringBuilder text = new StringBuilder("<html><b>").append(handler.getLongName(node)).append("</b>");
		for (final String line : handler.getFullInfo(node)) {
			text.append("<br>").append(line);
		}
		return text.toString();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		paintTree((Graphics2D) g);
	}

	private boolean marked(final double value, final double root, final double max, final boolean cumulative,
			final int percent) {
		// A cumulative value is marked when it is below percent of the root's value. Example: 10%
		// of a 50-leaf root marks nodes with fewer than 5 leaves. A non-cumulative value is marked
		// when it is above percent of the largest value: 50% of a maximum height of 9 marks
		// heights of 5 and up.
		return cumulative ? value < root * percent / 100.0 : value > max * percent / 100.0;
	}

	private void paintTree(final Graphics2D g) {
		if (tree == null) {
			return;
		}
		final ContextTreeNode root = tree.getRoot();
		double maxWidth = 0;
		double maxHeight = 0;
		// The maxima cover only the nodes that were placed, meaning the current layout.
		for (final ContextTreeNode node : rectangles.keySet()) {
			maxWidth = Math.max(maxWidth, handler.evaluateWidth(node));
			maxHeight = Math.max(maxHeight, handler.evaluateHeight(node));
		}
		final FontMetrics metrics = g.getFontMetrics();
		for (final Map.Entry<ContextTreeNode, Rectangle> entry : rectangles.entrySet()) {
			final ContextTreeNode node = entry.getKey();
			final Rectangle r = entry.getValue();
			final String name = handler.getShortName(node);
			final Color color = handler.evaluateColor(node);
			// A non-empty highlight string that occurs in the short name overrides the handler's
			// colour. A null colour falls back to a fixed light blue.
			if (!highlight.isEmpty() && name.contains(highlight)) {
				g.setColor(handler.getHighlightColor()[0]);
			} else {
				g.setColor(color != null ? color : new Color(225, 232, 245));
			}
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(node == selected ? Color.BLACK : Color.GRAY);
			g.drawRect(r.x, r.y, r.width, r.height);
			// The width marker is a double frame 1 and 2 px inside the border, and the height
			// marker is a single frame 3 px inside, so both can show on the same node.
			if (marked(handler.evaluateWidth(node), handler.evaluateWidth(root), maxWidth,
					handler.isWidthCumulative(), widthThreshold)) {
				g.setColor(handler.getWidthHColor());
				g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
				g.drawRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
			}
			if (marked(handler.evaluateHeight(node), handler.evaluateHeight(root), maxHeight,
					handler.isHeightCumulative(), heightThreshold)) {
				g.setColor(handler.getHeightHColor());
				g.drawRect(r.x + 3, r.y + 3, r.width - 6, r.height - 6);
			}
			// The name is drawn only when it fits with 3 px of padding on each side and enough
			// height for the font ascent.
			if (metrics.stringWidth(name) + 6 <= r.width && metrics.getAscent() + 4 <= r.height) {
				g.setColor(Color.BLACK);
				g.drawString(name, r.x + 3, r.y + metrics.getAscent() + 2);
			}
		}
	}

}
