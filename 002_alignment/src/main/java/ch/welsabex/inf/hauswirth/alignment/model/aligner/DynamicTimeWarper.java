/*
 * Computes a classic dynamic time warping alignment. computeCostMatrix fills a full cost matrix in
 * which each cell adds the Euclidean distance of its two samples to the cheapest of its three
 * predecessors. computePath then walks back greedily from the last cell to (0,0), building a
 * WarpPath that keeps the matrix and the final cell's cost. The matrix must be filled before the
 * walk reads it.
 */
package ch.welsabex.inf.hauswirth.alignment.model.aligner;

import ch.welsabex.inf.hauswirth.alignment.model.Aligner;
import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.matrix.CompleteCostMatrix;
import ch.welsabex.inf.hauswirth.alignment.model.distance.EuclideanDistance;

/**
 * implementation of the traditional Dynamic Time Warping algorithm.
 */
public final class DynamicTimeWarper implements Aligner {

	@Override
	public Alignment align(final TimeSeries colSeries, final TimeSeries rowSeries) {
		final CompleteCostMatrix costMatrix = new CompleteCostMatrix(colSeries.getNumberOfSamples(),
				rowSeries.getNumberOfSamples());
		final double distance = computeCostMatrix(colSeries, rowSeries, costMatrix);
		// A path from (0,0) to the last cell advances at least one index per step, so it has at
		// most N + M - 1 nodes; with 3 columns and 2 rows that is 4.
		final WarpPath path = new WarpPath(distance, costMatrix,
				colSeries.getNumberOfSamples() + rowSeries.getNumberOfSamples() - 1);
		computePath(colSeries, rowSeries, costMatrix, path);
		return path;
	}

	private final double computeCostMatrix(final TimeSeries colSeries, final TimeSeries rowSeries,
			final CompleteCostMatrix costMatrix) {
		/* Initialise left and bottom matrix border. */
		for (int x = 0; x < colSeries.getNumberOfSamples(); x++) {
			// Index -1 stands for the matrix borders. MAX_VALUE there stops first-row and
			// first-column cells from taking an outside predecessor, while (-1,-1) set to 0 makes
			// cell (0,0) cost exactly its own distance.
			costMatrix.set(x, -1, Double.MAX_VALUE);
		}
		for (int y = 0; y < rowSeries.getNumberOfSamples(); y++) {
			costMatrix.set(-1, y, Double.MAX_VALUE);
		}
		costMatrix.set(-1, -1, 0);

		/* Calculate best cost for each cost matrix entry. */
		for (int x = 0; x < colSeries.getNumberOfSamples(); x++) {
			// Columns are the outer loop and rows the inner one, so every predecessor of (x,y) is
			// already set when it is read.
			for (int y = 0; y < rowSeries.getNumberOfSamples(); y++) {
				double minPreviousCost = costMatrix.get(x - 1, y - 1);
				minPreviousCost = Math.min(minPreviousCost, costMatrix.get(x - 1, y));
				minPreviousCost = Math.min(minPreviousCost, costMatrix.get(x, y - 1));
				costMatrix.set(x, y, minPreviousCost + EuclideanDistance.compute(colSeries, x, rowSeries, y));
			}
		}

		final double distance = costMatrix.get(colSeries.getNumberOfSamples() - 1, rowSeries.getNumberOfSamples() - 1);
		return distance;
	}

	private final void computePath(final TimeSeries colSeries, final TimeSeries rowSeries, final CostMatrix costMatrix,
			final WarpPath path) {
		/*
		 * Follow the path with minimal costs. (Create the path backwards, from
		 * the last cell to the first, prepending each visited cell.)
		 */
		int x = colSeries.getNumberOfSamples() - 1;
		int y = rowSeries.getNumberOfSamples() - 1;
		while (x > 0 || y > 0) {
			path.prepend(x, y);

			final double diagonalCost = costMatrix.get(x - 1, y - 1);
			final double horizontalCost = costMatrix.get(x - 1, y);
			final double verticalCost = costMatrix.get(x, y - 1);
			// Ties prefer the diagonal step, then the horizontal one. In column 0 or row 0 the
			// MAX_VALUE border cells make the walk follow the edge toward (0,0).
			if (diagonalCost <= horizontalCost && diagonalCost <= verticalCost) {
				x--;
				y--;
			} else if (horizontalCost <= verticalCost) {
				x--;
			} else {
				y--;
			}
		}
		path.prepend(x, y);
	}

}
