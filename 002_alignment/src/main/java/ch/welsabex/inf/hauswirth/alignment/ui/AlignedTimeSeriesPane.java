/*
 * Draws the source series warped onto the target's time axis: each target column shows a short bar
 * at the height of every source sample that the node selection view matches to it in the current
 * alignment. Pressing, dragging and releasing over the columns tracks an anchor and lead column
 * held by the superclass. Release adds the nodes of every column between them to the alignment
 * node selection, replacing it unless Control is held. Series, alignment, height, cell size and
 * grid size come from providers and are read again on each paint, size query and event. Hovering
 * shows the matched source values.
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
import java.util.ArrayList;

public final class AlignedTimeSeriesPane extends TimeSeriesPane {
    /**
     * Supplies the pane height, used both for the preferred size and for scaling values to y.
     */
    private final IntProvider heightProvider;
    /**
     * Supplies the alignment whose matches decide which source samples are drawn over each target
     * column.
     */
    private final AlignmentProvider alignmentProvider;
    /**
     * Supplies the series whose sample count sets the number of columns; the source series comes
     * from the provider passed to the superclass.
     */
    private final TimeSeriesProvider targetSeriesProvider;
    
    public AlignedTimeSeriesPane(final IntProvider heightProvider, final IntProvider cellSizeProvider, final IntProvider gridSizeProvider, final AlignmentProvider alignmentProvider, final TimeSeriesProvider sourceSeriesProvider, final TimeSeriesProvider targetSeriesProvider, final AlignmentNodeSelectionView targetAlignmentNodeSelectionView) {
        super(cellSizeProvider, gridSizeProvider, sourceSeriesProvider, targetAlignmentNodeSelectionView);
        
        this.heightProvider = heightProvider;
        this.alignmentProvider = alignmentProvider;
        this.targetSeriesProvider = targetSeriesProvider;
        
        // The preferred height comes from this provider, so a change needs revalidate for layout
        // as well as a repaint.
        this.heightProvider.addIntProviderListener(new IntProviderListener() {
            public final void valueChanged() {
                AlignedTimeSeriesPane.this.revalidate();
                AlignedTimeSeriesPane.this.repaint();
            }   
        });
        
        addMouseListener(new MouseAdapter() {
            @Override
            public final void mousePressed(final MouseEvent ev) {
                final TimeSeries targetSeries = targetSeriesProvider.getSeries();
                
                if (targetSeries == null) {
                    return;
                }
                
                // Integer division maps x to a column: with cell size 10 and grid 2, x = 25 gives
                // (25 - 2) / 12 = 1, and x below 2 still gives 0 because Java division truncates
                // toward zero.
                final int targetCoordinate = xToTargetCoordinate(ev.getX());
                
                // Clicks right of the last column, or far enough left to give a negative column,
                // set no anchor.
                if (targetCoordinate >= 0 && targetCoordinate < targetSeries.getNumberOfSamples()) {
                    // Anchor and lead start equal, so a click without a drag selects one column.
                    setAnchor(targetCoordinate);
                    setLead(targetCoordinate);
                    repaint();
                }
            }
            
            @Override
            public final void mouseReleased(final MouseEvent ev) {
                final TimeSeries targetSeries = targetSeriesProvider.getSeries();
                
                // A press outside the target set no anchor, so there is no range to select.
                if (targetSeries == null || getAnchor() < 0) {
                    return;
                }
                
                final int targetCoordinate = xToTargetCoordinate(ev.getX());
                
                if (targetCoordinate >= 0 && targetCoordinate < targetSeries.getNumberOfSamples()) {
                    // A release outside the columns keeps the lead from the last drag event.
                    setLead(targetCoordinate);
                }
                
                // Holding Control adds the range to the existing node selection instead of
                // replacing it.
                if (!ev.isControlDown()) {
                    getAlignmentNodeSelection().clear();
                }
                
                final int minTargetCoordinate = Math.min(getAnchor(), getLead());
                final int maxTargetCoordinate = Math.max(getAnchor(), getLead());
                
                // The range is inclusive at both ends, whichever direction the drag went.
                for (int c = minTargetCoordinate; c <= maxTargetCoordinate; ++c) {
                    getAlignmentNodeSelectionView().addNodesInCoordinate(c);
                }
                
                clearAnchorAndLead();
                repaint();
            }
        });
        
        addMouseMotionListener(new MouseMotionListener() {        
            @Override
            public final void mouseMoved(MouseEvent ev) { }
            
            @Override
            public final void mouseDragged(final MouseEvent ev) {
                final TimeSeries targetSeries = targetSeriesProvider.getSeries();
                
                // A drag that began outside the columns has no anchor and is ignored.
                if (targetSeries == null || getAnchor() < 0) {
                    return;
                }
                
                final int targetCoordinate = xToTargetCoordinate(ev.getX());
                
                // Dragging past either end leaves the lead at the last column reached inside.
                if (targetCoordinate >= 0 && targetCoordinate < targetSeries.getNumberOfSamples()) {
                    setLead(targetCoordinate);
                    repaint();
                }
            }
        });
    }
    
    @Override
    public final String getToolTipText(final MouseEvent ev) {
        final int targetCoordinate = xToTargetCoordinate(ev.getX());
        String toolTip = null;
        final Alignment alignment = alignmentProvider.getAlignment();
        final TimeSeries sourceSeries = getSeriesProvider().getSeries();
        final TimeSeries targetSeries = targetSeriesProvider.getSeries();

        // A null result shows no tooltip when the alignment or either series is missing or the
        // pointer is right of the last column.
        if (alignment == null || sourceSeries == null || targetSeries == null || targetCoordinate >= targetSeries.getNumberOfSamples()) {
            return toolTip;
        }
        
        // HTML text lets Swing render the bold values and the line breaks.
        final StringBuffer sb = new StringBuffer("<html>");
        sb.append("Warped to ");
        sb.append(getAlignmentNodeSelectionView().getCoordinateName());
        sb.append(": <b>" + targetCoordinate + "</b>");

        // One Value line is added per matching source coordinate, listing each of its dimensions
        // in bold, separated by commas.
        final ArrayList<Integer> sourceCoordinates = getAlignmentNodeSelectionView().getMatchingCoordinatesFor(alignment, targetCoordinate);
        
        for (int i = 0; i < sourceCoordinates.size(); ++i) {
            final int sourceCoordinate = sourceCoordinates.get(i);
            sb.append("<br>Value: (");
            
            for (int d = 0; d < sourceSeries.getNumberOfDimensions(); ++d) {
                sb.append("<b>" + sourceSeries.get(sourceCoordinate, d) + "</b>");
                
                if (d < sourceSeries.getNumberOfDimensions() - 1) {
                    sb.append(", ");
                }
            }
            sb.append(")");
		}
        
        toolTip = sb.toString();
        return toolTip;
    }

    @Override
    public final Dimension getPreferredSize() {
        final TimeSeries targetSeries = targetSeriesProvider.getSeries();
        
        if (targetSeries == null) {
            // With no target series the pane keeps its height but has zero width.
            return new Dimension(0, heightProvider.getValue());
        }
        
        final int size = getCellSizeProvider().getValue();
        final int gridSize = getGridSizeProvider().getValue();
        // Each column takes cell plus grid width and one extra grid closes the row: size 10, grid
        // 2 and 5 samples give 62 pixels.
        return new Dimension(((size + gridSize) * targetSeries.getNumberOfSamples()) + gridSize, heightProvider.getValue());
    }

    @Override
    public final void paintComponent(final Graphics g) {        
        final Alignment alignment = alignmentProvider.getAlignment();
        final TimeSeries sourceSeries = getSeriesProvider().getSeries();
        final TimeSeries targetSeries = targetSeriesProvider.getSeries();
        
        if (sourceSeries == null || targetSeries == null || alignment == null) {
            return;
        }
        
        final int size = getCellSizeProvider().getValue();
        // Only columns inside the clip rectangle are drawn, so a partial repaint redraws just the
        // exposed strip.
        final Rectangle bounds = g.getClipBounds();
        
        final int minTargetCoordinate = xToTargetCoordinate(bounds.x);
        // The right end is clamped to the last sample: a clip from x 0 to 62 gives column 5, cut
        // to 4 for five samples.
        final int maxTargetCoordinate = Math.min(xToTargetCoordinate(bounds.x + bounds.width), targetSeries.getNumberOfSamples() - 1);
        
        g.setColor(getBackground());
        // The fill runs from the first drawn column's left edge to the last one's right edge,
        // erasing old bars before redrawing.
        g.fillRect(targetCoordinateToX(minTargetCoordinate), bounds.y, (targetCoordinateToX(maxTargetCoordinate) - targetCoordinateToX(minTargetCoordinate)) + size, bounds.height);
        
        // Columns between anchor and lead form the range being dragged.
        final int minSelectionTargetCoordinate = Math.min(getAnchor(), getLead());
        final int maxSelectionTargetCoordinate = Math.max(getAnchor(), getLead());
        int previousSourceCoordinate = -1;

        for (int targetCoordinate = minTargetCoordinate; targetCoordinate <= maxTargetCoordinate; ++targetCoordinate) {
            final int x = targetCoordinateToX(targetCoordinate);
            final ArrayList<Integer> sourceCoordinates = getAlignmentNodeSelectionView().getMatchingCoordinatesFor(alignment, targetCoordinate);
            
			for (int i = 0; i < sourceCoordinates.size(); ++i) {
				final int sourceCoordinate = sourceCoordinates.get(i);
				// Only dimension 0 of the source is drawn.
				final int y = valueToY(sourceSeries.get(sourceCoordinate, 0));

				// Color precedence: magenta inside the dragged range, then red for columns in the
				// node selection, then gray when this source sample equals the one remembered from
				// an earlier column, else black.
				if (targetCoordinate >= minSelectionTargetCoordinate && targetCoordinate <= maxSelectionTargetCoordinate) {
					g.setColor(Color.MAGENTA);
				} else if (getAlignmentNodeSelectionView().containsCoordinate(targetCoordinate)) {
					g.setColor(Color.RED);
				} else if (sourceCoordinate == previousSourceCoordinate) {
					g.setColor(Color.GRAY);
				} else {
					g.setColor(Color.BLACK);
				}

				// Each bar is one cell wide and 3 pixels tall, centered on y.
				g.fillRect(x, y - 1, size, 3);
            }
            
            // Only columns matching a single source sample update the remembered one, so a column
            // with several matches leaves the comparison for the next column unchanged.
            if (sourceCoordinates.size() == 1) {
            	previousSourceCoordinate = sourceCoordinates.get(0);
			}
        }
    }
    
    /**
     * Scales by the source maximum of dimension 0 so the maximum lands at y 1 and zero at height -
     * 2: height 100, max 10 and value 5 give 98 - 48.5 = 49.5, cast to 49.
     */
    private final int valueToY(final double value) {
        final double max = getSeriesProvider().getSeries().getMax(0);
        return (int) (heightProvider.getValue() - 2 - (value * (heightProvider.getValue() - 3) / max));
    }
    
    private final int xToTargetCoordinate(final int x) {
        final int size = getCellSizeProvider().getValue();
        final int gridSize = getGridSizeProvider().getValue();
        return (x - gridSize) / (size + gridSize);
    }
    
    /**
     * Inverse of xToTargetCoordinate giving a column's left edge: column 3 with size 10 and grid 2
     * starts at 2 + 36 = 38, which maps back to 3.
     */
    private final int targetCoordinateToX(final int targetCoordinate) {
    	final int size = getCellSizeProvider().getValue();
        final int gridSize = getGridSizeProvider().getValue();
        return gridSize + targetCoordinate * (size + gridSize);
    }
}
