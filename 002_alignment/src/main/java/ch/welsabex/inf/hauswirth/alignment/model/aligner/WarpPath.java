/*
 * Holds a warp path as parallel column and row index lists, one entry per node, together with its
 * total cost and source cost matrix. Builders add nodes with prepend while walking back from the
 * end, so index 0 is the start and the last index is the end. The bounds methods read those two
 * ends directly. The matching lookups assume that nodes sharing a column, or a row, are adjacent,
 * as they are in a path that never decreases in either index.
 */
package ch.welsabex.inf.hauswirth.alignment.model.aligner;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public final class WarpPath implements Alignment {

	private final double distance;

	private final CostMatrix costMatrix;

	/**
	 * Parallel to rows: node i is (cols.get(i), rows.get(i)), and prepend keeps both lists the
	 * same length.
	 */
	private final ArrayList<Integer> cols;

	private final ArrayList<Integer> rows;

	public WarpPath(final double distance, final CostMatrix costMatrix) {
		this.distance = distance;
		this.costMatrix = costMatrix;
		cols = new ArrayList<Integer>();
		rows = new ArrayList<Integer>();
	}

	public WarpPath(final double distance, final CostMatrix costMatrix, final int initialCapacity) {
		this.distance = distance;
		this.costMatrix = costMatrix;
		cols = new ArrayList<Integer>(initialCapacity);
		rows = new ArrayList<Integer>(initialCapacity);
	}

	public final double getDistance() {
		return distance;
	}

	public final CostMatrix getCostMatrix() {
		return costMatrix;
	}

	@Override
	public final int size() {
		return cols.size();
	}

	@Override
	public final int minCol() {
		// On an empty path this throws the IndexOutOfBoundsException of ArrayList.get.
		return cols.get(0);
	}

	@Override
	public final int minRow() {
		return rows.get(0);
	}

	@Override
	public final int maxCol() {
		return cols.get(cols.size() - 1);
	}

	@Override
	public final int maxRow() {
		return rows.get(rows.size() - 1);
	}

	public final void prepend(final int col, final int row) {
		// Inserting at index 0 shifts every existing entry, so each prepend costs time linear in
		// the current path length.
		cols.add(0, new Integer(col));
		rows.add(0, new Integer(row));
	}

	/**
	 * Checks if a (col,row) pair is part of the warp path.
	 */
	@Override
	public final boolean contains(final int col, final int row) {
		for (int node = 0; node < cols.size(); node++) {
			if (col == cols.get(node) && row == rows.get(node)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return a list of <code>row</code> indices that may be aligned to col
	 * index <code>col</code>. The returned list of nodes is sorted in ascending
	 * order.
	 */
	@Override
	public final ArrayList<Integer> getMatchingRowsForCol(final int col) {
		// Starts at the first node with this column and collects rows until the column changes. A
		// column that is absent throws, unlike the empty list FullUniformScaling returns.
		int node = cols.indexOf(new Integer(col));
		if (node < 0) {
			throw new IndexOutOfBoundsException("Column " + col + " is not in the warp path");
		}
		final ArrayList<Integer> matchingRows = new ArrayList<Integer>();
		while (node < cols.size() && cols.get(node).equals(new Integer(col))) {
			matchingRows.add(rows.get(node++));
		}
		return matchingRows;
	}

	/**
	 * Return a list of <code>col</code> indices that may be aligned to row
	 * index <code>row</code>. The returned list of nodes is sorted in ascending
	 * order.
	 */
	@Override
	public final ArrayList<Integer> getMatchingColsForRow(final int row) {
		int node = rows.indexOf(new Integer(row));
		if (node < 0) {
			throw new IndexOutOfBoundsException("Row " + row + " is not in the warp path");
		}
		final ArrayList<Integer> matchingCols = new ArrayList<Integer>();
		while (node < rows.size() && rows.get(node).equals(new Integer(row))) {
			matchingCols.add(cols.get(node++));
		}
		return matchingCols;
	}

	@Override
	public final Location getLocation(final int node) {
		if (node >= size() || node < 0) {
			throw new IndexOutOfBoundsException("Node " + node + " not in warp path");
		}
		// A new Location is built on every call, so a caller that mutates it leaves the stored
		// indices unchanged.
		return new Location(cols.get(node), rows.get(node));
	}

	@Override
	public final String getInfo() {
		return "<html><body>Total cost: <b>" + distance + "</b>, path length: <b>" + size() + "</b>";
	}

	@Override
	public final String toString() {
		// A two-node path prints as WarpPath[cost=2.0, path=(0,0),(1,1)].
		final StringBuffer sb = new StringBuffer("WarpPath[cost=" + distance + ", path=");
		for (int node = 0; node < cols.size(); node++) {
			sb.append("(" + cols.get(node) + "," + rows.get(node) + ")");
			if (node < cols.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public final boolean equals(final Object o) {
		if (o instanceof WarpPath) {
			final WarpPath other = (WarpPath) o;
			// Size and end coordinates reject cheaply first. Only the node sequence is compared;
			// distance and cost matrix are not.
			if (other.size() == size() && other.maxCol() == maxCol() && other.maxRow() == maxRow()) {
				for (int node = 0; node < size(); node++) {
					if (!getLocation(node).equals(other.getLocation(node))) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Combines both coordinate lists and, like equals, ignores distance and cost matrix.
		return cols.hashCode() ^ rows.hashCode();
	}

}
