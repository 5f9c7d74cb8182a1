/*
 * Renders a cost matrix as a grid of square cells shaded blue by cumulative cost, with the cells
 * of the current alignment drawn as smaller black or red squares on top. Cell size and grid-line
 * width come from two IntProviders. All pixel placement goes through the four conversion helpers,
 * where cell n starts at gridSize + n * (size + gridSize). Each provider and the node selection
 * trigger layout and repaint through listeners, and a matrix change first recomputes the shading
 * maximum. Clicking selects an alignment node, and hovering shows a tooltip with the cell's costs.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.CostMatrix;
import ch.welsabex.inf.hauswirth.alignment.model.distance.EuclideanDistance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public final class MatrixPane extends JComponent {

  /**
   * Cell size in pixels from which alignment squares are inset by size / 5 on every side; below it
   * they fill the whole cell.
   */
  public static final int MIN_CELL_SIZE_FOR_INSET = 5;

  private final IntProvider cellSizeProvider;

  private final IntProvider gridSizeProvider;

  private final TimeSeriesProvider horizontalTimeSeriesProvider;

  private final TimeSeriesProvider verticalTimeSeriesProvider;

  private final MatrixProvider matrixProvider;

  private final AlignmentProvider alignmentProvider;

  private final AlignmentNodeSelection alignmentNodeSelection;

  /**
   * Largest finite cost in the current matrix, used to scale cell shading. It is computed at
   * construction and again when the matrix changes, not on every paint.
   */
  private double maxFiniteCost;

  public MatrixPane(
      final IntProvider cellSizeProvider,
      final IntProvider gridSizeProvider,
      final TimeSeriesProvider horizontalTimeSeriesProvider,
      final TimeSeriesProvider verticalTimeSeriesProvider,
      final MatrixProvider matrixProvider,
      final AlignmentProvider alignmentProvider,
      final AlignmentNodeSelection alignmentNodeSelection) {
    super();

    this.cellSizeProvider = cellSizeProvider;
    this.gridSizeProvider = gridSizeProvider;
    this.horizontalTimeSeriesProvider = horizontalTimeSeriesProvider;
    this.verticalTimeSeriesProvider = verticalTimeSeriesProvider;
    this.matrixProvider = matrixProvider;
    this.alignmentProvider = alignmentProvider;
    this.alignmentNodeSelection = alignmentNodeSelection;
    this.maxFiniteCost = computeMaxFiniteCost();

    // Cell and grid size change the preferred size, so revalidate has the layout query
    // getPreferredSize again before the repaint.
    cellSizeProvider.addIntProviderListener(new IntProviderListener() {

      @Override
      public final void valueChanged() {
        revalidate();
        repaint();
      }

    });

    gridSizeProvider.addIntProviderListener(new IntProviderListener() {

      @Override
      public final void valueChanged() {
        revalidate();
        repaint();
      }

    });

    matrixProvider.addMatrixProviderListener(new MatrixProviderListener() {

      @Override
      public final void matrixChanged() {
        // The maximum is recomputed before the repaint so shading uses the new matrix's range.
        maxFiniteCost = computeMaxFiniteCost();
        revalidate();
        repaint();
      }

    });

    alignmentProvider.addAlignmentProviderListener(new AlignmentProviderListener() {

      @Override
      public final void alignmentChanged() {
        revalidate();
        repaint();
      }

    });

    alignmentNodeSelection.addAlignmentNodeSelectionListener(new AlignmentNodeSelectionListener() {

      @Override
      public final void alignmentNodeSelectionChanged() {
        revalidate();
        repaint();
      }

    });

    // A click clears the selection and then selects the clicked cell only if it lies on the
    // alignment path, so clicking elsewhere just deselects; with no alignment the selection is
    // left untouched.
    addMouseListener(new MouseAdapter() {

      @Override
      public final void mouseClicked(final MouseEvent ev) {
        final Alignment alignment = alignmentProvider.getAlignment();

        if (alignment == null) {
          return;
        }

        final int col = xToCol(ev.getX());
        final int row = yToRow(ev.getY());

        alignmentNodeSelection.clear();

        if (alignment.contains(col, row)) {
          alignmentNodeSelection.addNode(col, row);
        }
      }

    });

    // Registration makes Swing call getToolTipText(MouseEvent) for this component.
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  /**
   * Scans every cell, skipping infinite and NaN costs. With no matrix it returns positive
   * infinity; if no finite cell exists the result stays negative infinity.
   */
  private final double computeMaxFiniteCost() {
    final CostMatrix matrix = matrixProvider.getMatrix();

    if (matrix == null) {
      return Double.POSITIVE_INFINITY;
    }

    double max = Double.NEGATIVE_INFINITY;

    for (int col = 0; col < matrix.getColCount(); col++) {
      for (int row = 0; row < matrix.getRowCount(); row++) {
        final double cost = matrix.get(col, row);

        if (Double.isInfinite(cost) || Double.isNaN(cost)) {
          continue;
        }

        max = Math.max(max, matrix.get(col, row));
      }
    }

    return max;
  }

  /**
   * Returns null, which shows no tooltip, when there is no matrix or the pointer is past the last
   * column or row. Cost is the Euclidean distance between horizontal sample col and vertical
   * sample row, computed on demand; Cum. Cost is the matrix entry. Both are omitted for infinite
   * entries.
   */
  public final String getToolTipText(final MouseEvent ev) {
    final int col = xToCol(ev.getX());
    final int row = yToRow(ev.getY());
    String toolTip = null;
    final CostMatrix matrix = matrixProvider.getMatrix();

    if ((matrix != null) && (col < matrix.getColCount()) && (row < matrix.getRowCount())) {
      final StringBuffer sb = new StringBuffer("<html>");

      sb.append("Col: <b>" + col + "</b>");
      sb.append("<br>Row: <b>" + row + "</b>");

      if (!Double.isInfinite(matrix.get(col, row))) {
        sb.append("<br>Cost: <b>" +
                  EuclideanDistance.compute(horizontalTimeSeriesProvider.getSeries(), col, verticalTimeSeriesProvider.getSeries(), row) +
                  "</b>");
        sb.append("<br>Cum. Cost: <b>" + matrix.get(col, row) + "</b>");
      }

      toolTip = sb.toString();
    }

    return toolTip;
  }

  /**
   * Example: cell size 10, grid 1 and 20 columns give a width of 11 * 20 + 1 = 221 pixels, which
   * leaves a grid line after the last cell.
   */
  public final Dimension getPreferredSize() {
    final CostMatrix matrix = matrixProvider.getMatrix();

    if (matrix == null) {
      return new Dimension(0, 0);
    }

    final int size = cellSizeProvider.getValue();
    final int gridSize = gridSizeProvider.getValue();

    return new Dimension((size + gridSize) * matrix.getColCount() + gridSize,
                         (size + gridSize) * matrix.getRowCount() + gridSize);
  }

  /**
   * Only cells inside the clip rectangle are painted, limited to the sample counts of both series.
   * Elapsed milliseconds for the cell pass and the alignment pass are printed to standard output.
   */
  public final void paintComponent(final Graphics g) {
    final long startTime = System.currentTimeMillis();

    System.out.println("MatrixPane.paint() start @" + startTime);

    final CostMatrix matrix = matrixProvider.getMatrix();
    final int size = cellSizeProvider.getValue();
    final Rectangle bounds = g.getClipBounds();
    final int minRow = yToRow(bounds.y);
    final int maxRow = Math.min(yToRow(bounds.y + bounds.height),
                                verticalTimeSeriesProvider.getSeries().getNumberOfSamples() - 1);
    final int minCol = xToCol(bounds.x);
    final int maxCol = Math.min(xToCol(bounds.x + bounds.width),
                                horizontalTimeSeriesProvider.getSeries().getNumberOfSamples() - 1);
    // Example: size 10 gives inset 2 and a 6-pixel alignment square; size 4 gives inset 0 and a
    // square filling the cell.
    final int inset = (size >= MIN_CELL_SIZE_FOR_INSET ? size / 5 : 0);

    for (int col = minCol; col <= maxCol; col++) {
      final int x = colToX(col);

      for (int row = minRow; row <= maxRow; row++) {
        final int y = rowToY(row);

        // Infinite cells, and every cell when there is no matrix, are filled white.
        if ((matrix == null) || Double.isInfinite(matrix.get(col, row))) {
          g.setColor(Color.WHITE);
          g.fillRect(x, y, size, size);
        } else {
          final double cost = matrix.get(col, row);

          // NaN costs reach this branch and are skipped, so nothing is painted over their cell.
          if (Double.isInfinite(cost) || Double.isNaN(cost)) {
            continue;
          }

          // Cost 0 gives 63 (darker blue) and a cost equal to maxFiniteCost gives 191 (lighter
          // blue); half the maximum gives 63 + 64 = 127.
          final int rg = 63 + (int) (128d * cost / maxFiniteCost);

          g.setColor(new Color(rg, rg, 255));
          g.fillRect(x, y, size, size);
        }
      }
    }

    final long beforeAlignmentTime = System.currentTimeMillis();

    System.out.println("MatrixPane.paint() drawing matrix (" + (beforeAlignmentTime - startTime) + ")");

    final Alignment alignment = alignmentProvider.getAlignment();

    if (alignment != null) {
      for (int p = 0; p < alignment.size(); p++) {
        final Location cell = alignment.getLocation(p);
        final int col = cell.getCol();
        final int row = cell.getRow();

        // Path cells outside the painted range are skipped, matching the cell pass.
        if ((row < minRow) || (row > maxRow) ||
            (col < minCol) || (col > maxCol)) {
          continue;
        }

        final int x = colToX(col) + inset;
        final int y = rowToY(row) + inset;

        // Selected nodes are red, the rest of the path black.
        if (alignmentNodeSelection.containsNode(col, row)) {
          g.setColor(Color.RED);
        } else {
          g.setColor(Color.BLACK);
        }

        g.fillRect(x, y, size - 2 * inset, size - 2 * inset);
      }
    }

    final long endTime = System.currentTimeMillis();

    System.out.println("MatrixPane.paint() drawing alignment (" + (endTime - beforeAlignmentTime) + ")");

    System.out.println("MatrixPane.paint() done @" + endTime + " (" + (endTime - startTime) + ")");
  }

  /**
   * Integer division truncates toward zero, so pixels in the leading grid line (x below gridSize)
   * still map to column 0, and the grid line after a cell maps to that cell. Example with size 10
   * and grid 1: x = 25 gives 24 / 11 = 2.
   */
  private final int xToCol(final int x) {
    final int size = cellSizeProvider.getValue();
    final int gridSize = gridSizeProvider.getValue();

    return ((x - gridSize) / (size + gridSize));
  }

  /**
   * Same mapping as xToCol, applied to rows.
   */
  private final int yToRow(final int y) {
    final int size = cellSizeProvider.getValue();
    final int gridSize = gridSizeProvider.getValue();

    return ((y - gridSize) / (size + gridSize));
  }

  /**
   * Inverse of xToCol: column 2 with size 10 and grid 1 starts at 1 + 2 * 11 = 23.
   */
  private final int colToX(final int col) {
    final int size = cellSizeProvider.getValue();
    final int gridSize = gridSizeProvider.getValue();

    return gridSize + col * (size + gridSize);
  }

  /**
   * Same placement as colToX, applied to rows.
   */
  private final int rowToY(final int row) {
    final int size = cellSizeProvider.getValue();
    final int gridSize = gridSizeProvider.getValue();

    return gridSize + row * (size + gridSize);
  }

}

// EOF
