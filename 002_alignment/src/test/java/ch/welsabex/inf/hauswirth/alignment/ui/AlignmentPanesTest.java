package ch.welsabex.inf.hauswirth.alignment.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ch.welsabex.inf.hauswirth.alignment.model.aligner.DynamicTimeWarper;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.WarpPath;
import ch.welsabex.inf.hauswirth.alignment.model.timeSeries.OneDimensionalTimeSeries;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** The explorer's panes built on their own, before or after their data (needs a display). */
class AlignmentPanesTest {

  private static final IntProvider CELL = new IntProvider(5);
  private static final IntProvider GRID = new IntProvider(1);
  private static final IntProvider HEIGHT = new IntProvider(50);

  /** Paints the component at its preferred size, at least 1 by 1 pixel. */
  private static BufferedImage paint(final JComponent c) {
    c.setSize(Math.max(1, c.getPreferredSize().width), Math.max(1, c.getPreferredSize().height));
    c.doLayout();
    final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    final Graphics g = image.getGraphics();
    g.setClip(0, 0, c.getWidth(), c.getHeight());
    c.paint(g);
    return image;
  }

  @Test
  void panesPaintAndTellWithWhatIsLoaded() {
    final AlignmentProvider alignment = new AlignmentProvider();
    final TimeSeriesProvider horizontal = new TimeSeriesProvider();
    final TimeSeriesProvider vertical = new TimeSeriesProvider();
    final AlignmentNodeSelection selection = new AlignmentNodeSelection(alignment);
    // Nothing loaded yet: the mapping draws nothing.
    paint(new MappedTimeSeriesPane(HEIGHT, CELL, GRID, alignment, horizontal, vertical, selection));

    // An alignment but no series: no tooltip.
    final WarpPath path = (WarpPath) new DynamicTimeWarper().align(new OneDimensionalTimeSeries(new double[] { 0, 1, 2 }),
        new OneDimensionalTimeSeries(new double[] { 0, 2 }));
    alignment.setAlignment(path);
    final AlignmentTimeSeriesPane strip = new AlignmentTimeSeriesPane(HEIGHT, CELL, GRID, alignment, horizontal,
        new HorizontalAlignmentNodeSelectionView(selection));
    assertNull(strip.getToolTipText(new MouseEvent(strip, MouseEvent.MOUSE_MOVED, 0, 0, 3, 3, 0, false)));

    // A matrix already there when the pane is made is shaded by its own costs: the costliest
    // cell is the lightest.
    horizontal.setSeries(new OneDimensionalTimeSeries(new double[] { 0, 1, 2 }));
    vertical.setSeries(new OneDimensionalTimeSeries(new double[] { 0, 2 }));
    final MatrixProvider matrix = new MatrixProvider();
    matrix.setMatrix(path.getCostMatrix());
    final BufferedImage image = paint(new MatrixPane(CELL, GRID, horizontal, vertical, matrix, alignment, selection));
    assertEquals(0xbfbfff, image.getRGB(1 + 6 * 2, 1 + 6 * 0) & 0xffffff);
  }
}
