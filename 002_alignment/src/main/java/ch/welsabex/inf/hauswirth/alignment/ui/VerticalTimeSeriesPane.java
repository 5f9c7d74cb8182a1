/*
 * Draws dimension 0 of a time series as a vertical strip with one short bar per sample, placed so
 * that sample i lines up with matrix row i under the same cell and grid sizes. Pressing, dragging
 * and releasing the mouse picks a range of samples. While dragging, the range is highlighted
 * magenta, and on release every alignment node in each sample of the range is added to the
 * selection. Samples that already hold selected nodes are drawn red.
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

public final class VerticalTimeSeriesPane extends TimeSeriesPane {

  /**
   * Strip width in pixels; it also sets the horizontal scale in valueToX.
   */
  private final IntProvider widthProvider;

  public VerticalTimeSeriesPane(final IntProvider widthProvider,
                                final IntProvider cellSizeProvider,
                                final IntProvider gridSizeProvider,
                                final TimeSeriesProvider seriesProvider,
                                final AlignmentNodeSelectionView alignmentNodeSelectionView) {
    super(cellSizeProvider, gridSizeProvider, seriesProvider, alignmentNodeSelectionView);

    this.widthProvider = widthProvider;

    widthProvider.addIntProviderListener(new IntProviderListener() {

      @Override
      public final void valueChanged() {
        revalidate();
        repaint();
      }

    });

    addMouseListener(new MouseAdapter() {

      // A press outside the samples sets no anchor, so the drag and release that follow ignore the
      // gesture.
      @Override
      public final void mousePressed(final MouseEvent ev) {
        final TimeSeries series = getSeriesProvider().getSeries();

        if (series == null) {
          return;
        }

        final int coordinate = yToCoordinate(ev.getY());

        if ((coordinate < 0) || (coordinate >= series.getNumberOfSamples())) {
          return;
        }

        setAnchor(coordinate);
        setLead(coordinate);

        repaint();
      }

      @Override
      public final void mouseReleased(final MouseEvent ev) {
        final TimeSeries series = getSeriesProvider().getSeries();

        // A press outside the series set no anchor, so there is no range to select.
        if ((series == null) || (getAnchor() < 0)) {
          return;
        }

        final int coordinate = yToCoordinate(ev.getY());

        // Releasing outside the samples keeps the lead from the last in-range drag position.
        if ((coordinate >= 0) && (coordinate < series.getNumberOfSamples())) {
          setLead(coordinate);
        }

        // Without Ctrl the range replaces the current selection; with Ctrl it is added to it.
        if (!ev.isControlDown()) {
          getAlignmentNodeSelection().clear();
        }

        // Example: anchor 7 and lead 3 select the nodes in samples 3 through 7.
        final int minCoordinate = Math.min(getAnchor(), getLead());
        final int maxCoordinate = Math.max(getAnchor(), getLead());

        for (int c = minCoordinate; c <= maxCoordinate; c++) {
          getAlignmentNodeSelectionView().addNodesInCoordinate(c);
        }

        // Resetting to -1 ends the magenta highlight; the added nodes then show red through the
        // selection listener.
        clearAnchorAndLead();

        repaint();
      }

    });

    addMouseMotionListener(new MouseMotionListener() {

      // Only drags update the range.
      public final void mouseMoved(final MouseEvent ev) { }

      public final void mouseDragged(final MouseEvent ev) {
        final TimeSeries series = getSeriesProvider().getSeries();

        if ((series == null) || (getAnchor() < 0)) {
          return;
        }

        final int coordinate = yToCoordinate(ev.getY());

        // Dragging past either end leaves the lead at the last in-range sample reached.
        if ((coordinate >= 0) && (coordinate < series.getNumberOfSamples())) {
          setLead(coordinate);

          repaint();
        }
      }

    });
  }

  public final String getToolTipText(final MouseEvent ev) {
    final int coordinate = yToCoordinate(ev.getY());
    String toolTip = null;
    final TimeSeries series = getSeriesProvider().getSeries();

    // Lists the sample index and its value in every dimension, such as Row: 4 and Value: (1.0,
    // 2.5); it returns null, meaning no tooltip, past the last sample.
    if ((series != null) && (coordinate < series.getNumberOfSamples())) {
      final StringBuffer sb = new StringBuffer("<html>");

      sb.append(getAlignmentNodeSelectionView().getCoordinateName() + ": <b>" + coordinate + "</b>");
      sb.append("<br>Value: (");

      for (int d = 0; d < series.getNumberOfDimensions(); d++) {
        sb.append("<b>" + series.get(coordinate, d) + "</b>");

        if (d < series.getNumberOfDimensions() - 1) {
          sb.append(", ");
        }
      }

      sb.append(")");

      toolTip = sb.toString();
    }

    return toolTip;
  }

  public final Dimension getPreferredSize() {
    final TimeSeries series = getSeriesProvider().getSeries();

    if (series == null) {
      return new Dimension(widthProvider.getValue(), 0);
    }

    final int size = getCellSizeProvider().getValue();
    final int gridSize = getGridSizeProvider().getValue();
    // Height follows MatrixPane's row layout: 50 samples, size 10 and grid 1 give 11 * 50 + 1 =
    // 551 pixels.
    final Dimension d = new Dimension(widthProvider.getValue(), (size + gridSize) * series.getNumberOfSamples() + gridSize);

    return d;
  }

  public final void paintComponent(final Graphics g) {
    final TimeSeries series = getSeriesProvider().getSeries();

    if (series == null) {
      return;
    }

    final int size = getCellSizeProvider().getValue();
    final Rectangle bounds = g.getClipBounds();
    // Only samples within the clip rectangle are painted, up to the last sample.
    final int minCoordinate = yToCoordinate(bounds.y);
    final int maxCoordinate = Math.min(yToCoordinate(bounds.y + bounds.height),
                                       series.getNumberOfSamples() - 1);

    // Clears the visible rows, from the top of the first cell to the bottom of the last, before
    // the bars are drawn.
    g.setColor(getBackground());
    g.fillRect(bounds.x,
               coordinateToY(minCoordinate),
               bounds.width,
               coordinateToY(maxCoordinate) - coordinateToY(minCoordinate) + size);

    // With no drag, anchor and lead are -1, so the range -1..-1 matches no sample.
    final int minSelectionCoordinate = Math.min(getAnchor(), getLead());
    final int maxSelectionCoordinate = Math.max(getAnchor(), getLead());

    for (int coordinate = minCoordinate; coordinate <= maxCoordinate; coordinate++) {
      final int x = valueToX(series.get(coordinate, 0));
      final int y = coordinateToY(coordinate);

      if ((coordinate >= minSelectionCoordinate) &&
          (coordinate <= maxSelectionCoordinate)) {
        g.setColor(Color.MAGENTA);
      }
      else if (getAlignmentNodeSelectionView().containsCoordinate(coordinate)) {
        g.setColor(Color.RED);
      } else {
        g.setColor(Color.BLACK);
      }

      // Each bar is 3 pixels wide, centred on the value's x, and one cell tall.
      g.fillRect(x - 1, y, 3, size);
    }
  }

  /**
   * Maps a value to x so that larger values lie further left. Example with width 100 and maximum
   * 10: value 10 gives 98 - 97 = 1 and value 0 gives 98, so the 3-pixel bars span 0 to 2 and 97 to
   * 99, inside the strip.
   */
  private final int valueToX(final double value) {
    final double max = getSeriesProvider().getSeries().getMax(0);

    return (int) (widthProvider.getValue() - 2 - (value * (widthProvider.getValue() - 3)) / max);
  }

  /**
   * Same row mapping as MatrixPane: integer division sends the leading grid line to sample 0 and
   * each gap to the sample above it.
   */
  private final int yToCoordinate(final int y) {
    final int size = getCellSizeProvider().getValue();
    final int gridSize = getGridSizeProvider().getValue();

    return ((y - gridSize) / (size + gridSize));
  }

  /**
   * Top pixel of a sample's cell, the inverse of yToCoordinate.
   */
  private final int coordinateToY(final int coordinate) {
    final int size = getCellSizeProvider().getValue();
    final int gridSize = getGridSizeProvider().getValue();

    return gridSize + coordinate * (size + gridSize);
  }

}

// EOF
