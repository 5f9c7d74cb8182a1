package ch.welsabex.inf.hauswirth.alignment.model;

/**
 * A cell of an alignment matrix: a column (horizontal series sample) and a row (vertical series
 * sample). Locations are equal when both indices are.
 */
public final class Location {

	private int col;

	private int row;

	public Location(final int col, final int row) {
		this.col = col;
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof Location)) {
			return false;
		}
		final Location location = (Location) other;
		return col == location.col && row == location.row;
	}

	@Override
	public int hashCode() {
		return 31 * col + row;
	}

	@Override
	public String toString() {
		return "(" + col + ", " + row + ")";
	}

}
