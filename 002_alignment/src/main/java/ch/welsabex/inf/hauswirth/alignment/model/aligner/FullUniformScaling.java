/*
 * Stretches the shorter series evenly across the longer one and computes every answer from the two
 * lengths instead of storing nodes. The longer dimension gives one node per index, and the shorter
 * index comes from truncating integer division. Because of this, size, getLocation, contains and
 * both matching lists all follow one mapping.
 */
package ch.welsabex.inf.hauswirth.alignment.model.aligner;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public final class FullUniformScaling implements Alignment {

	/**
	 * shared dummy empty list for the purpose of minimizing memory consumption:
	 * every call to an empty result will use this same single instance.
	 */
	private static final ArrayList<Integer> EMPTY_INTEGER_LIST = new ArrayList<Integer>(0);

	private final int colLength;

	private final int rowLength;

	public FullUniformScaling(final int colLength, final int rowLength) {
		this.colLength = colLength;
		this.rowLength = rowLength;
	}

	@Override
	public int size() {
		return Math.max(colLength, rowLength);
	}

	@Override
	public Location getLocation(final int node) {
		final int col;
		final int row;
		// Equal lengths take the else branch, which gives the diagonal col = row = node.
		if (colLength > rowLength) {
			col = node;
			// With 5 columns and 3 rows, nodes 0 to 4 map to rows 0,0,1,1,2 because node*3/5
			// truncates.
			row = node * rowLength / colLength;
		} else {
			col = node * colLength / rowLength;
			row = node;
		}
		return new Location(col, row);
	}

	@Override
	public int minCol() {
		return 0;
	}

	@Override
	public int maxCol() {
		return colLength - 1;
	}

	@Override
	public int minRow() {
		return 0;
	}

	@Override
	public int maxRow() {
		return rowLength - 1;
	}

	@Override
	public boolean contains(final int col, final int row) {
		if (col < minRow() || row < minRow() || col > maxCol() || row > maxRow()) {
			return false;
		}
		if (colLength > rowLength) {
			final int containedRow = col * rowLength / colLength;
			if (row == containedRow) {
				return true;
			}
			return false;
		} else {
			final int containedCol = row * colLength / rowLength;
			if (col == containedCol) {
				return true;
			}
			return false;
		}
	}

	@Override
	public ArrayList<Integer> getMatchingColsForRow(final int row) {
		if (row < minRow() || row > maxRow()) {
			return EMPTY_INTEGER_LIST;
		}
		final ArrayList<Integer> cols = new ArrayList<Integer>();
		if (colLength > rowLength) {
			// A row matches the columns whose truncated row equals it, from
			// ceil(row*colLength/rowLength) up to just below ceil((row+1)*colLength/rowLength).
			// For 5 columns and 3 rows, row 1 gives ceil(1.67)=2 and ceil(3.33)=4, so it matches
			// columns 2 and 3.
			final int minMatchingCol = (int) Math.ceil(((double) row) * colLength / rowLength);
			final int maxMatchingColPlus1 = (int) Math.ceil(((double) (row + 1)) * colLength / rowLength);
			for (int i = minMatchingCol; i < maxMatchingColPlus1; i++) {
				cols.add(new Integer(i));
			}
			return cols;
		} else {
			// When rows are the longer side, each row maps to exactly one column, the same one
			// getLocation gives for that node.
			final int matchingCol = row * colLength / rowLength;
			cols.add(new Integer(matchingCol));
			return cols;
		}
	}

	@Override
	public ArrayList<Integer> getMatchingRowsForCol(final int col) {
		if (col < minCol() || col > maxCol()) {
			return EMPTY_INTEGER_LIST;
		}
		final ArrayList<Integer> rows = new ArrayList<Integer>();
		if (colLength <= rowLength) {
			// Mirrors getMatchingColsForRow with the roles of columns and rows swapped.
			final int minMatchingRow = (int) Math.ceil(((double) col) * rowLength / colLength);
			final int maxMatchingRowPlus1 = (int) Math.ceil(((double) (col + 1)) * rowLength / colLength);
			for (int i = minMatchingRow; i < maxMatchingRowPlus1; i++) {
				rows.add(new Integer(i));
			}
			return rows;
		} else {
			final int matchingRow = col * rowLength / colLength;
			rows.add(new Integer(matchingRow));
			return rows;
		}
	}

	@Override
	public String getInfo() {
		return "<html>Length: <b>" + size() + "</b>";
	}

}
