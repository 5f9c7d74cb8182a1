/*
 * Plots one time series along an alignment: each alignment node gets a cell on the x axis, and its
 * bar's height is the series value at the coordinate that the node selection view reads from the
 * node's location. Cell width and spacing come from the shared cell and grid size providers, and
 * the height comes from this pane's own provider. Pressing, dragging and releasing the mouse set
 * an anchor and a lead node held by TimeSeriesPane. Paint shows that range in magenta until
 * release copies the nodes' locations into the shared node selection and clears the anchor and
 * lead.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public final class AlignmentTimeSeriesPane extends TimeSeriesPane {

    /**
     * Gives the pane's pixel height, which sets both the preferred height and the vertical scale
     * used by valueToY.
     */
    private final IntProvider heightProvider;

    private final AlignmentProvider alignmentProvider;

    public AlignmentTimeSeriesPane(IntProvider heightProvider,
                                   IntProvider cellSizeProvider, IntProvider gridSizeProvider,
                                   AlignmentProvider alignmentProvider,
                                   TimeSeriesProvider seriesProvider,
                                   AlignmentNodeSelectionView alignmentNodeSelectionView) {
        super(cellSizeProvider, gridSizeProvider, seriesProvider, alignmentNodeSelectionView);
        this.heightProvider = heightProvider;
        this.alignmentProvider = alignmentProvider;
        // A new height changes the preferred size, so layout is redone before the repaint.
        heightProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
                revalidate();
                repaint();
            }
        });
        addMouseListener(new MouseAdapter() {
            // Starts a range with the anchor and lead both on the pressed node. A press outside
            // the node cells returns without setting an anchor, so the drag and release that
            // follow do nothing.
            public final void mousePressed(MouseEvent ev) {
                Alignment alignment = alignmentProvider.getAlignment();
                if(alignment == null) return;
                int node = xToNode(ev.getX());
                if(node < 0 || node >= alignment.size()) return;
                setAnchor(node);
                setLead(node);
                repaint();
            }
            public final void mouseReleased(MouseEvent ev) {
                Alignment alignment = alignmentProvider.getAlignment();
                // A press outside the node cells set no anchor, so there is no range to select.
                if(alignment == null || getAnchor() < 0) return;
                int node = xToNode(ev.getX());
                // A release outside the node cells keeps the lead from the last drag, so the range
                // ends at the last node the pointer crossed.
                if(node < 0 || node >= alignment.size()) {
                } else {
                    setLead(node);
                }
                // Without Ctrl the new range replaces the current selection; with Ctrl it is added
                // to it.
                if(!ev.isControlDown()) {
                    getAlignmentNodeSelection().clear();
                }
                int minNode = Math.min(getAnchor(), getLead());
                int maxNode = Math.max(getAnchor(), getLead());
                // Both ends are inclusive: dragging from node 5 back to node 2 adds the locations
                // of nodes 2, 3, 4 and 5.
                for(int n = minNode; n <= maxNode; n++) {
                    getAlignmentNodeSelection().addNode(alignment.getLocation(n));
                }
                // Clearing the anchor and lead removes the magenta preview, so the stored
                // selection is drawn in red.
                clearAnchorAndLead();
                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionListener() {
            public final void mouseMoved(MouseEvent ev) {
            }
            // Dragging outside the node cells leaves the lead on the last node reached.
            public final void mouseDragged(MouseEvent ev) {
                Alignment alignment = alignmentProvider.getAlignment();
                if(alignment == null || getAnchor() < 0) return;
                int node = xToNode(ev.getX());
                if(node < 0 || node >= alignment.size()) return;
                setLead(node);
                repaint();
            }
        });
    }

    /**
     * Builds an HTML tooltip with the node under the pointer and the series values in every
     * dimension at that node's coordinate. It returns null, so no tooltip shows, when there is no
     * alignment or series or the pointer is past the last node.
     */
    public final String getToolTipText(MouseEvent ev) {
        int node = xToNode(ev.getX());
        String toolTip = null;
        Alignment alignment = alignmentProvider.getAlignment();
        TimeSeries series = getSeriesProvider().getSeries();
        if(alignment != null && series != null && node < alignment.size()) {
            StringBuffer sb = new StringBuffer("<html>");
            sb.append("Node: <b>" + node + "</b>");
            sb.append("<br>Value: (");
            for(int d = 0; d < series.getNumberOfDimensions(); d++) {
                // The coordinate does not depend on d, so every dimension is read from the same
                // sample.
                int coordinate = getAlignmentNodeSelectionView().getCoordinate(alignment.getLocation(node));
                sb.append("<b>" + series.get(coordinate, d) + "</b>");
                if(d < series.getNumberOfDimensions() - 1) {
                    sb.append(", ");
                }
            }
            sb.append(")");
            toolTip = sb.toString();
        }
        return toolTip;
    }

    /**
     * The width fits every node cell plus the trailing grid line: 5 nodes with cell size 10 and
     * grid size 1 give 5 * 11 + 1 = 56 pixels.
     */
    public final Dimension getPreferredSize() {
        Alignment alignment = alignmentProvider.getAlignment();
        if(alignment == null) return new Dimension(0, heightProvider.getValue());
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        return new Dimension((alignment.size() * (size + gridSize)) + gridSize, heightProvider.getValue());
    }

    /**
     * Redraws only the nodes that the clip rectangle touches, each as a bar of cell width and 3
     * pixels high, centred on the value's y.
     */
    public final void paintComponent(Graphics g) {
        Alignment alignment = alignmentProvider.getAlignment();
        TimeSeries series = getSeriesProvider().getSeries();
        if(series == null || alignment == null) return;
        int size = getCellSizeProvider().getValue();
        Rectangle bounds = g.getClipBounds();
        int minNode = xToNode(bounds.x);
        // The last node is clamped to the alignment's end, so a clip wider than the content does
        // not index past it.
        int maxNode = Math.min(xToNode(bounds.x + bounds.width), alignment.size() - 1);
        g.setColor(getBackground());
        // Clears the background only across the cells being redrawn, over the clip's full height.
        g.fillRect(nodeToX(minNode), bounds.y, nodeToX(maxNode) - nodeToX(minNode) + size, bounds.height);
        int minSelectionNode = Math.min(getAnchor(), getLead());
        int maxSelectionNode = Math.max(getAnchor(), getLead());
        // A clip that starts after node 0 compares its first node with the node before it, as a
        // full repaint does.
        int previousCoordinate = minNode > 0 ? getAlignmentNodeSelectionView().getCoordinate(alignment.getLocation(minNode - 1)) : -1;
        for(int node = minNode; node <= maxNode; node++) {
            int x = nodeToX(node);
            int coordinate = getAlignmentNodeSelectionView().getCoordinate(alignment.getLocation(node));
int y = valueToY(series.get(coordinate, 0));
// Colour precedence: the range being dragged is magenta, stored selected nodes are red, nodes on
// the same sample as the previous node are gray, and all others are black.
if(node >= minSelectionNode && node <= maxSelectionNode) {
    g.setColor(Color.MAGENTA);
} else if(getAlignmentNodeSelection().containsNode(alignment.getLocation(node))) {
    g.setColor(Color.RED);
} else {
    // nodes repeating the previous coordinate are drawn in gray
    if(coordinate == previousCoordinate) {
        g.setColor(Color.GRAY);
    } else {
        g.setColor(Color.BLACK);
    }
}
g.fillRect(x, y - 1, size, 3);
previousCoordinate = coordinate;
        }
    }

    /**
     * Maps value 0 to y = height - 2 and the maximum of dimension 0 to y = 1, so the 3-pixel bar
     * stays inside the pane. With height 100 and max 50, value 25 gives 98 - 48.5, truncated to
     * 49.
     */
    private final int valueToY(double value) {
        double max = getSeriesProvider().getSeries().getMax(0);
        return (int) (heightProvider.getValue() - 2 - ((value * (heightProvider.getValue() - 3)) / max));
    }

    /**
     * Cells start at gridSize and repeat every size + gridSize pixels; with size 10 and grid 1, x
     * = 23 gives 22 / 11 = 2. Integer division truncates toward zero, so x from 0 to gridSize - 1
     * also gives 0.
     */
    private final int xToNode(int x) {
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        return (x - gridSize) / (size + gridSize);
    }

    /**
     * Returns the left edge of the node's cell, the inverse of xToNode: node 2 with size 10 and
     * grid 1 starts at 1 + 2 * 11 = 23.
     */
    private final int nodeToX(int node) {
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        return gridSize + (node * (size + gridSize));
    }

}
