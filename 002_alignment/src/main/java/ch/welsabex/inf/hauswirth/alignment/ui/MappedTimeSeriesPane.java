/*
 * Stacks two time-series panes, the horizontal series above the vertical one. For every alignment
 * node it draws a line from the node's column sample in the top pane to its row sample in the
 * bottom pane. Both panes share the size providers and the one node selection, through a column
 * view on top and a VerticalAlignmentNodeSelectionView below, so a selection made in either pane
 * shows as thicker lines. The pane listens to every provider and to the selection, and revalidates
 * and repaints so the lines follow any change.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;
import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public final class MappedTimeSeriesPane extends JComponent {

    /**
     * Lines for selected nodes are 2 pixels wide with round ends; all other lines are 1 pixel
     * wide.
     */
    private static final BasicStroke SELECTED_STROKE = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private static final BasicStroke NORMAL_STROKE = new BasicStroke(1f);

    private final IntProvider heightProvider;
    private final IntProvider cellSizeProvider;
    private final IntProvider gridSizeProvider;

    private final AlignmentProvider alignmentProvider;
    private final AlignmentNodeSelection alignmentNodeSelection;
    private final TimeSeriesProvider horizontalTimeSeriesProvider;
    private final TimeSeriesProvider verticalTimeSeriesProvider;

    private final HorizontalTimeSeriesPane horizontalPane;
    /**
     * The lower pane is also a HorizontalTimeSeriesPane; only its series provider and its view
     * differ.
     */
    private final HorizontalTimeSeriesPane verticalPane;

    public MappedTimeSeriesPane(IntProvider heightProvider, IntProvider cellSizeProvider, IntProvider gridSizeProvider, AlignmentProvider alignmentProvider, TimeSeriesProvider horizontalTimeSeriesProvider, TimeSeriesProvider verticalTimeSeriesProvider, AlignmentNodeSelection alignmentNodeSelection) {
        this.heightProvider = heightProvider;
        this.cellSizeProvider = cellSizeProvider;
        this.gridSizeProvider = gridSizeProvider;
        this.alignmentProvider = alignmentProvider;
        this.alignmentNodeSelection = alignmentNodeSelection;
        this.horizontalTimeSeriesProvider = horizontalTimeSeriesProvider;
        this.verticalTimeSeriesProvider = verticalTimeSeriesProvider;
        // Two rows with 1-pixel gaps: GridLayout gives both panes the same size, and
        // verticalValueToY depends on that 1-pixel gap.
        setLayout(new GridLayout(2, 1, 1, 1));
        horizontalPane = new HorizontalTimeSeriesPane(heightProvider, cellSizeProvider, gridSizeProvider, horizontalTimeSeriesProvider, new HorizontalAlignmentNodeSelectionView(alignmentNodeSelection));
        add(horizontalPane);
        verticalPane = new HorizontalTimeSeriesPane(heightProvider, cellSizeProvider, gridSizeProvider, verticalTimeSeriesProvider, new VerticalAlignmentNodeSelectionView(alignmentNodeSelection));
        add(verticalPane);
        // These listeners redo layout and repaint this whole pane, so the mapping lines drawn over
        // the children are refreshed along with them.
        heightProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
                revalidate();
                repaint();
            }
        });
        cellSizeProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
                revalidate();
                repaint();
            }
        });
        gridSizeProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
                revalidate();
                repaint();
            }
        });
        alignmentProvider.addAlignmentProviderListener(new AlignmentProviderListener() {
            public final void alignmentChanged() {
                revalidate();
                repaint();
            }
        });
        horizontalTimeSeriesProvider.addTimeSeriesProviderListener(new TimeSeriesProviderListener() {
            public final void timeSeriesChanged() {
                revalidate();
                repaint();
            }
        });
        verticalTimeSeriesProvider.addTimeSeriesProviderListener(new TimeSeriesProviderListener() {
            public final void timeSeriesChanged() {
                revalidate();
                repaint();
            }
        });
        // A selection change alters the line strokes and the children's bar colours, so the whole
        // area is repainted.
        alignmentNodeSelection.addAlignmentNodeSelectionListener(new AlignmentNodeSelectionListener() {
            public final void alignmentNodeSelectionChanged() {
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Painting the children first puts the mapping lines on top of both panes.
     */
    public final void paint(Graphics g) {
        super.paint(g);
        paintMapping(g);
    }

    // draws a line from each aligned column sample to its matching row sample
    private final void paintMapping(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      // Antialiasing smooths the slanted lines between the two panes.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
g.setColor(Color.RED);
        Alignment alignment = alignmentProvider.getAlignment();
        TimeSeries horizontalSeries = horizontalTimeSeriesProvider.getSeries();
        TimeSeries verticalSeries = verticalTimeSeriesProvider.getSeries();
// Nothing is mapped until an alignment and both series are loaded.
if(alignment == null || horizontalSeries == null || verticalSeries == null) return;
// Each node's line runs from the top pane's bar for its column to the bottom pane's bar for its
// row, using dimension 0 only.
for(int i = 0; i < alignment.size(); i++) {
    Location node = alignment.getLocation(i);
    int col = node.getCol();
    int row = node.getRow();
    int colX = coordinateToX(col);
int colY = horizontalValueToY(horizontalSeries.get(col, 0));
    int rowX = coordinateToX(row);
int rowY = verticalValueToY(verticalSeries.get(row, 0));
if(alignmentNodeSelection.containsNode(node)) {
    g2.setStroke(SELECTED_STROKE);
} else {
    g2.setStroke(NORMAL_STROKE);
}
g.drawLine(colX, colY, rowX, rowY);
}
    }

    /**
     * Uses the same scaling as HorizontalTimeSeriesPane.valueToY, so line ends meet the top pane's
     * bars: 0 maps to height - 2 and the maximum maps to 1.
     */
    private final int horizontalValueToY(double value) {
        double max = horizontalTimeSeriesProvider.getSeries().getMax(0);
        return (int)(heightProvider.getValue() - 2 - ((value * (heightProvider.getValue() - 3)) / max));
    }

    // the vertical series is drawn below the horizontal pane and the 1 pixel layout gap
    private final int verticalValueToY(double value) {
        double max = verticalTimeSeriesProvider.getSeries().getMax(0);
        return horizontalPane.getHeight() + 1 + (int)(heightProvider.getValue() - 2 - ((value * (heightProvider.getValue() - 3)) / max));
    }

    /**
     * Returns the centre of a sample's cell rather than its left edge: cell size 10, grid size 1
     * and sample 3 give 5 + 1 + 33 = 39, inside the cell that spans 34 to 43.
     */
    private final int coordinateToX(int locus) {
        int size = cellSizeProvider.getValue();
        int gridSize = gridSizeProvider.getValue();
        return (size / 2) + gridSize + (locus * (size + gridSize));
    }

}
