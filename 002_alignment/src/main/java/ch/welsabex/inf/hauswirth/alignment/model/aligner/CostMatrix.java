package ch.welsabex.inf.hauswirth.alignment.model.aligner;

/**
 * Represents the cost matrix D that has N rows with TS1 and M columns with TS2:
 * 
 * <pre>
 * d(i,j) = ||TS1(i, :) - TS2( : ,j)||_2
 * D(i,j) = min[D(i-1, j-1), D(i-1, j), D(i, j-1)] + d(i,j)
 * </pre>
 */
public interface CostMatrix {

	int getColCount();

	int getRowCount();

	/**
	 * Allow accessing values with indices of -1 so that these return as constant
	 * high values. This removes an extra routine that catches the boundary value
	 * of zero (for which the local constraints -1 values would trigger an
	 * exception).
	 */
	double get(int col, int row);

	/**
	 * Writes one cell. DynamicTimeWarper also writes the -1 border cells through its concrete
	 * matrix before it fills the cells that use them.
	 */
	void set(int col, int row, double value);

}
