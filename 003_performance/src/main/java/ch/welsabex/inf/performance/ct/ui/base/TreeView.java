/*
 * Base of the tree views: it keeps the tree, the zoomed top node and the selected current node,
 * and it computes colours and overlays from a shared configuration. Subclasses supply only
 * layoutNodes. Every paint, click and tooltip lays the subtree out again through nodeShapes, so
 * the shapes always match the current size. Each configuration change and each change of top node
 * goes through refresh, which rescans the subtree for hue categories and the largest saturation
 * value before repainting. Changes of tree, top node and current node are reported to the
 * registered listeners.
 */
package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.ct.ui.category.DynamicCategoryMap;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * A view of a context tree below its top node. Subclasses lay the nodes out as shapes; this class
 * colours them (hue from the hue metric's categories, saturation from the saturation metric,
 * darker for focused nodes, cyan for nodes matching the highlight predicate), draws the overlays,
 * and turns a click into the current node and a double-click into a zoom.
 */
public abstract class TreeView extends JComponent {

	/**
	 * Focused nodes are drawn at 100/255 brightness, darker than the usual 200/255.
	 */
	private static final float FOCUS_BRIGHTNESS = 100 / 255f;
	private static final float BRIGHTNESS = 200 / 255f;

	private final TreeViewConfiguration configuration;
	private final ArrayList<TreeViewListener> listeners = new ArrayList<TreeViewListener>();
	private ContextTree tree;
	private ContextTreeNode topNode;
	private ContextTreeNode currentNode;
	/**
	 * Both of these are rebuilt by refresh from the subtree below the top node, and getColor reads
	 * them.
	 */
	private DynamicCategoryMap hueCategories = new DynamicCategoryMap();
	private long maxSaturation;

	public TreeView(final TreeViewConfiguration configuration) {
		this.configuration = configuration;
		// Every configuration event leads to the same full refresh, so a metric change also
		// recomputes the categories and the maximum.
		configuration.addTreeViewConfigurationListener(new TreeViewConfigurationAdapter() {
			@Override
			public void focusSameChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void highlightPredicateChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void hueMetricChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void saturationMetricChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void sizeMetricChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void nodeNameAttributeChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void infoAttributesChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void toolTipAttributesChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void showInfoOverlayChanged(final TreeViewConfiguration c) {
				refresh();
			}

			@Override
			public void showPropertiesOverlayChanged(final TreeViewConfiguration c) {
				refresh();
			}
		});
		// Registration is what makes Swing call getToolTipText for this component.
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent ev) {
				final ContextTreeNode node = getNodeAt(ev.getPoint());
				// Swing delivers a click with count 1 before the count-2 click, so a double-click
				// first selects the node and then zooms to it. A single click on empty space
				// clears the current node.
				if (ev.getClickCount() >= 2) {
					if (node != null) {
						zoomTo(node);
					}
				} else {
					setCurrentNode(node);
				}
			}
		});
	}

	/* Configuration */

	public boolean getFocusSame() {
		return configuration.getFocusSame();
	}

	public void setFocusSame(final boolean same) {
		configuration.setFocusSame(same);
	}

	public BooleanAttribute getHighlightPredicate() {
		return configuration.getHighlightPredicate();
	}

	public void setHighlightPredicate(final BooleanAttribute predicate) {
		configuration.setHighlightPredicate(predicate);
	}

	public StringAttribute getHueMetric() {
		return configuration.getHueMetric();
	}

	public void setHueMetric(final StringAttribute metric) {
		configuration.setHueMetric(metric);
	}

	public LongAttribute getSaturationMetric() {
		return configuration.getSaturationMetric();
	}

	public void setSaturationMetric(final LongAttribute metric) {
		configuration.setSaturationMetric(metric);
	}

	public LongAttribute getSizeMetric() {
		return configuration.getSizeMetric();
	}

	public void setSizeMetric(final LongAttribute metric) {
		configuration.setSizeMetric(metric);
	}

	public NodeAttribute getNodeNameAttribute() {
		return configuration.getNodeNameAttribute();
	}

	public boolean getShowInfoOverlay() {
		return configuration.getShowInfoOverlay();
	}

	public void setShowInfoOverlay(final boolean show) {
		configuration.setShowInfoOverlay(show);
	}

	public boolean getShowPropertiesOverlay() {
		return configuration.getShowPropertiesOverlay();
	}

	public void setShowPropertiesOverlay(final boolean show) {
		configuration.setShowPropertiesOverlay(show);
	}

	/* Tree state */

	public ContextTree getTree() {
		return tree;
	}

	/** Shows the tree from its root, with no current node. */
	public void setTree(final ContextTree tree) {
		this.tree = tree;
		// A null tree leaves no top node, so nothing is drawn.
		this.topNode = tree == null ? null : tree.getRoot();
		this.currentNode = null;
		refresh();
		// Iterates over a copy, so a listener may register more listeners without breaking this
		// loop.
		for (final TreeViewListener listener : new ArrayList<TreeViewListener>(listeners)) {
			listener.treeChanged(this);
		}
	}

	public ContextTreeNode getTopNode() {
		return topNode;
	}

	public void setTopNode(final ContextTreeNode node) {
		this.topNode = node;
		// Refresh is needed here because hue categories and the saturation maximum cover only the
		// subtree below the new top node.
		refresh();
		for (final TreeViewListener listener : new ArrayList<TreeViewListener>(listeners)) {
			listener.topNodeChanged(this);
		}
	}

	public ContextTreeNode getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(final ContextTreeNode node) {
		this.currentNode = node;
		// Only repaints: the current node changes brightness alone, not the categories or the
		// maximum.
		repaint();
		for (final TreeViewListener listener : new ArrayList<TreeViewListener>(listeners)) {
			listener.currentNodeChanged(this);
		}
	}

	public void zoomTo(final ContextTreeNode node) {
		setTopNode(node);
	}

	public void addTreeViewListener(final TreeViewListener listener) {
		listeners.add(listener);
	}

	/* Layout */

	/**
	 * Puts the shape of each drawn node below the top node, parents before children, for the
	 * current size.
	 */
	protected abstract void layoutNodes(ContextTreeNode top, Map<ContextTreeNode, Shape> shapes);

	/** The drawn node under the point, or null. */
	public ContextTreeNode getNodeAt(final Point point) {
		// Later entries win, and layouts put parents before children, so the deepest node
		// containing the point is returned.
		ContextTreeNode found = null;
		for (final Map.Entry<ContextTreeNode, Shape> entry : nodeShapes().entrySet()) {
			if (entry.getValue().contains(point)) {
				found = entry.getKey();
			}
		}
		return found;
	}

	protected final Map<ContextTreeNode, Shape> nodeShapes() {
		final Map<ContextTreeNode, Shape> shapes = new LinkedHashMap<ContextTreeNode, Shape>();
		// A top node of size 0 gives an empty map, so nothing is painted and no point finds a
		// node.
		if (topNode != null && size(topNode) > 0) {
			layoutNodes(topNode, shapes);
		}
		return shapes;
	}

	/** The size metric of the node; nodes of size 0 are not drawn. */
	protected final long size(final ContextTreeNode node) {
		// The metric is read on every call, so a new size metric takes effect at the next layout.
		return configuration.getSizeMetric().evaluate(node);
	}

	/** The children of the node that are drawn, that is those of positive size. */
	protected final List<ContextTreeNode> drawnChildren(final ContextTreeNode node) {
		final List<ContextTreeNode> children = new ArrayList<ContextTreeNode>();
		for (final ContextTreeNode child : node) {
			if (size(child) > 0) {
				children.add(child);
			}
		}
		return children;
	}

	/**
	 * Summed as a long; callers divide by this total, which is positive for any non-empty list of
	 * drawn children.
	 */
	protected final long sizeOf(final List<ContextTreeNode> nodes) {
		long sum = 0;
		for (final ContextTreeNode node : nodes) {
			sum += size(node);
		}
		return sum;
	}

	/* Colours */

	private void refresh() {
		// Replaced rather than cleared, so categories from an earlier top node or hue metric are
		// not carried over.
		hueCategories = new DynamicCategoryMap();
		maxSaturation = 0;
		if (topNode != null) {
			scan(topNode);
		}
		repaint();
	}

	/**
	 * Walks every child, including those of size 0, so undrawn nodes still take part in categories
	 * and the maximum.
	 */
	private void scan(final ContextTreeNode node) {
		if (getHueMetric() != null) {
			hueCategories.addCategory(getHueMetric().evaluate(node));
		}
		if (getSaturationMetric() != null) {
			maxSaturation = Math.max(maxSaturation, getSaturationMetric().evaluate(node));
		}
		for (final ContextTreeNode child : node) {
			scan(child);
		}
	}

	private boolean isFocused(final ContextTreeNode node) {
		// A node is focused if it is the current node itself or, when focus-same is on, if its
		// frame equals the current node's frame, which marks every other occurrence of that frame
		// in the tree.
		return currentNode != null && (node == currentNode
				|| (getFocusSame() && node.getFrame().equals(currentNode.getFrame())));
	}

	/** The fill colour of the node. */
	public Color getColor(final ContextTreeNode node) {
		final float brightness = isFocused(node) ? FOCUS_BRIGHTNESS : BRIGHTNESS;
		// Highlighting overrides hue and saturation but keeps the focus brightness; 180/359 is
		// about half way round the hue circle.
		if (getHighlightPredicate() != null && getHighlightPredicate().evaluate(node)) {
			return Color.getHSBColor(180f / 359f, 100f / 255f, brightness);
		}
		float hue = 0;
		if (getHueMetric() != null) {
			final int id = hueCategories.getCategoryId(getHueMetric().evaluate(node));
			// For id k among n categories the hue is (k+1)/(n+1); for example, id 1 of 3 gives
			// 0.5.
			hue = (id + 1) / (float) (hueCategories.getNumberOfCategories() + 1);
		}
		// Saturation used when no saturation metric is set.
		float saturation = 200f / 255f;
		if (getSaturationMetric() != null) {
			// A maximum of 0 gives full saturation instead of dividing by zero; a value of 25
			// against a maximum of 100 gives 0.25.
			saturation = maxSaturation == 0 ? 1f : getSaturationMetric().evaluate(node) / (float) maxSaturation;
		}
		return Color.getHSBColor(hue, saturation, brightness);
	}

	/* Painting */

	@Override
	protected void paintComponent(final Graphics graphics) {
		final Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Shapes are painted in layout order, so children cover their parents and outlines stay
		// visible.
		for (final Map.Entry<ContextTreeNode, Shape> entry : nodeShapes().entrySet()) {
			g.setColor(getColor(entry.getKey()));
			g.fill(entry.getValue());
			g.setColor(Color.DARK_GRAY);
			g.draw(entry.getValue());
		}
		// The info overlay appears only while there is a current node, in the bottom-left corner.
		if (getShowInfoOverlay() && currentNode != null) {
			final List<String> lines = new ArrayList<String>();
			for (final NodeAttribute attribute : configuration.getInfoAttributes()) {
				lines.add(attribute.getName() + ": " + attribute.getValue(currentNode));
			}
			paintOverlay(g, lines, false);
		}
		if (getShowPropertiesOverlay()) {
			final List<String> lines = new ArrayList<String>();
			lines.add("size: " + getSizeMetric().getName());
			lines.add("hue: " + (getHueMetric() == null ? "off" : getHueMetric().getName()));
			lines.add("saturation: " + (getSaturationMetric() == null ? "off" : getSaturationMetric().getName()));
			lines.add("highlight: " + getHighlightPredicate().getName());
			lines.add("focus: " + (getFocusSame() ? "same" : "selected"));
			// The properties overlay is anchored in the bottom-right corner.
			paintOverlay(g, lines, true);
		}
	}

	private void paintOverlay(final Graphics2D g, final List<String> lines, final boolean right) {
		final FontMetrics metrics = g.getFontMetrics();
		int width = 0;
		for (final String line : lines) {
			width = Math.max(width, metrics.stringWidth(line));
		}
		// The box is one font line per text line plus 6 pixels of padding, placed with its bottom
		// 4 pixels above the lower edge.
		final int height = lines.size() * metrics.getHeight() + 6;
		// On the right, the box is width + 8 wide starting at getWidth − width − 12, so it ends 4
		// pixels from the right edge.
		final int x = right ? getWidth() - width - 12 : 4;
		final int y = getHeight() - height - 4;
		g.setColor(new Color(255, 255, 255, 200));
		g.fillRect(x, y, width + 8, height);
		g.setColor(Color.BLACK);
		for (int i = 0; i < lines.size(); i++) {
			// Each baseline sits one ascent below the 3-pixel top padding, one line height apart.
			g.drawString(lines.get(i), x + 4, y + 3 + metrics.getAscent() + i * metrics.getHeight());
		}
	}

	@Override
	public String getToolTipText(final MouseEvent ev) {
		final ContextTreeNode node = getNodeAt(ev.getPoint());
		if (node == null) {
			// Returning null shows no tooltip over empty space.
			return null;
		}
		if (configuration.getToolTipAttributes().isEmpty()) {
			// With no tooltip attributes set, the tooltip is just the node's name as plain text.
			return String.valueOf(getNodeNameAttribute().getValue(node));
		}
		// Otherwise the tooltip is HTML with one name: value line per attribute, in configuration
		// order.
		final StringBuilder text = new StringBuilder("<html>");
		for (final NodeAttribute attribute : configuration.getToolTipAttributes()) {
			text.append(attribute.getName()).append(": ").append(attribute.getValue(node)).append("<br>");
		}
		return text.toString();
	}

}
