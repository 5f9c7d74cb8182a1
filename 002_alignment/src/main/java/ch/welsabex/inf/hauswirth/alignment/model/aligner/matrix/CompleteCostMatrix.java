/*
 * Holds a cost per (col, row) cell in an array one larger on each axis; get and set shift both
 * indices by one, so index -1 reaches the extra first row and column, e.g. get(-1, -1) reads
 * cost[0][0] and get(0, 0) reads cost[1][1].
 */
package ch.welsabex.inf.hauswirth.alignment.model.aligner.matrix;

import ch.welsabex.inf.hauswirth.alignment.model.aligner.CostMatrix;

public final class CompleteCostMatrix implements CostMatrix {
    private final int cols;
    private final int rows;
    private final double[][] cost;
    
    public CompleteCostMatrix(final int cols, final int rows) {
        this.cols = cols;
        this.rows = rows;
        this.cost = new double[cols + 1][rows + 1];
    }
    
    @Override
    public int getColCount() {
        return cols;
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    @Override
    public double get(final int col, final int row) {
        return cost[col + 1][row + 1];
    }
    
    @Override
    public void set(final int col, final int row, final double value) {
        cost[col + 1][row + 1] = value;
    }
}
