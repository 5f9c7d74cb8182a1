/*
 * Plots one time series sample by sample along the x axis and lets the user select samples, which
 * become alignment nodes through the node selection view. Pressing, dragging and releasing the
 * mouse move an anchor and a lead sample held by TimeSeriesPane. The range between them is drawn
 * in magenta while dragging, and on release every node whose coordinate falls in it is added to
 * the shared selection. Samples whose coordinate the view reports as selected are drawn in red;
 * cell spacing comes from the shared size providers and the height from its own provider.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public final class HorizontalTimeSeriesPane extends TimeSeriesPane {

    private final IntProvider heightProvider;

    public HorizontalTimeSeriesPane(IntProvider heightProvider, IntProvider cellSizeProvider, IntProvider gridSizeProvider, TimeSeriesProvider seriesProvider, AlignmentNodeSelectionView alignmentNodeSelectionView) {
        super(cellSizeProvider, gridSizeProvider, seriesProvider, alignmentNodeSelectionView);
        this.heightProvider = heightProvider;
        // A height change alters the preferred size, so layout is redone before the repaint.
        heightProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
System.err.println("HorizontalTimeSeriesPane.heightProvider.valueChanged()");
                revalidate();
                repaint();
System.err.println("HorizontalTimeSeriesPane.heightProvider.valueChanged() - done");
            }
        });
        addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent ev) {
                TimeSeries series = getSeriesProvider().getSeries();
                if(series == null) return;
                // A press outside the sample cells returns without setting an anchor, so the drag
                // and release that follow do nothing.
                int coordinate = xToCoordinate(ev.getX());
                if(coordinate < 0 || coordinate >= series.getNumberOfSamples()) return;
                setAnchor(coordinate);
                setLead(coordinate);
                repaint();
            }
            public final void mouseReleased(MouseEvent ev) {
                TimeSeries series = getSeriesProvider().getSeries();
                // A press outside the sample cells set no anchor, so there is no range to select.
                if(series == null || getAnchor() < 0) return;
                int coordinate = xToCoordinate(ev.getX());
                // A release outside the cells keeps the lead from the last drag.
                if(coordinate < 0 || coordinate >= series.getNumberOfSamples()) {
                } else {
                    setLead(coordinate);
                }
                // Without Ctrl the range replaces the selection; with Ctrl it is added to it.
                if(!ev.isControlDown()) {
                    getAlignmentNodeSelection().clear();
                }
                int minCoordinate = Math.min(getAnchor(), getLead());
                int maxCoordinate = Math.max(getAnchor(), getLead());
                // The range is inclusive: dragging from sample 7 back to sample 4 adds the nodes
                // in coordinates 4 through 7, and the view decides which nodes those are.
                for(int c = minCoordinate; c <= maxCoordinate; c++) {
                    getAlignmentNodeSelectionView().addNodesInCoordinate(c);
                }
                clearAnchorAndLead();
                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionListener() {
            public final void mouseMoved(MouseEvent ev) {
            }
            public final void mouseDragged(MouseEvent ev) {
                TimeSeries series = getSeriesProvider().getSeries();
                if(series == null || getAnchor() < 0) return;
                int coordinate = xToCoordinate(ev.getX());
                // Dragging outside the cells leaves the lead on the last sample reached.
                if(coordinate < 0 || coordinate >= series.getNumberOfSamples()) return;
                setLead(coordinate);
                repaint();
            }
        });
    }

    /**
     * Builds an HTML tooltip with the view's coordinate name, the sample index and its values in
     * every dimension. It returns null when there is no series or the pointer is past the last
     * sample.
     */
    public final String getToolTipText(MouseEvent ev) {
        int coordinate = xToCoordinate(ev.getX());
        String toolTip = null;
        TimeSeries series = getSeriesProvider().getSeries();
        if(series != null && coordinate < series.getNumberOfSamples()) {
            StringBuffer sb = new StringBuffer("<html>");
            sb.append(getAlignmentNodeSelectionView().getCoordinateName() + ": <b>" + coordinate + "</b>");
            sb.append("<br>Value: (");
            for(int d = 0; d < series.getNumberOfDimensions(); d++) {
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

    public final Dimension getPreferredSize() {
        TimeSeries series = getSeriesProvider().getSeries();
        if(series == null) return new Dimension(0, heightProvider.getValue());
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        // For example, 20 samples with cell size 4 and grid size 1 give 5 * 20 + 1 = 101 pixels.
        return new Dimension((size + gridSize) * series.getNumberOfSamples() + gridSize, heightProvider.getValue());
    }

    /**
     * Redraws only the samples inside the clip, clamped to the last sample, as bars of cell width
     * and 3 pixels high, centred on each value's y.
     */
    public final void paintComponent(Graphics g) {
        TimeSeries series = getSeriesProvider().getSeries();
        if(series == null) return;
        int size = getCellSizeProvider().getValue();
        Rectangle bounds = g.getClipBounds();
        int minCoordinate = xToCoordinate(bounds.x);
        int maxCoordinate = Math.min(xToCoordinate(bounds.x + bounds.width), series.getNumberOfSamples() - 1);
        g.setColor(getBackground());
        g.fillRect(coordinateToX(minCoordinate), bounds.y, coordinateToX(maxCoordinate) - coordinateToX(minCoordinate) + size, bounds.height);
        int minSelectionCoordinate = Math.min(getAnchor(), getLead());
        int maxSelectionCoordinate = Math.max(getAnchor(), getLead());
        for(int coordinate = minCoordinate; coordinate <= maxCoordinate; coordinate++) {
            int x = coordinateToX(coordinate);
int y = valueToY(series.get(coordinate, 0));
            // The range being dragged takes precedence over the stored selection.
            if(coordinate >= minSelectionCoordinate && coordinate <= maxSelectionCoordinate) {
                g.setColor(Color.MAGENTA);
            } else if(getAlignmentNodeSelectionView().containsCoordinate(coordinate)) {
                g.setColor(Color.RED);
            } else {
                g.setColor(Color.BLACK);
            }
            g.fillRect(x, y - 1, size, 3);
        }
    }

    /**
     * Scales dimension 0 so that 0 lands at height - 2 and the series maximum at 1, which keeps
     * the 3-pixel bar inside the pane.
     */
    private final int valueToY(double value) {
        double max = getSeriesProvider().getSeries().getMax(0);
        return (int) (heightProvider.getValue() - 2 - ((value * (heightProvider.getValue() - 3)) / max));
    }

    /**
     * Cells begin at gridSize and repeat every size + gridSize pixels; with size 4 and grid 1, x =
     * 12 gives 11 / 5 = 2. Truncation toward zero also maps x below gridSize to 0.
     */
    private final int xToCoordinate(int x) {
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        return (x - gridSize) / (size + gridSize);
    }

    /**
     * Returns the left edge of a sample's cell; MappedTimeSeriesPane uses the same spacing so its
     * lines meet these cells.
     */
    private final int coordinateToX(int locus) {
        int size = getCellSizeProvider().getValue();
        int gridSize = getGridSizeProvider().getValue();
        return gridSize + (locus * (size + gridSize));
    }

}
