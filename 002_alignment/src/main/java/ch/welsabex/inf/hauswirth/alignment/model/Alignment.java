package ch.welsabex.inf.hauswirth.alignment.model;

import java.util.ArrayList;

/**
 * An alignment is essentially a more general representation of what is often
 * called a (warp) path.
 *
 */
public interface Alignment {

	/**
	 * The aligment might consist of several paths; these get concatenated into
	 * a single linear list of nodes, and this method return this list's length.
	 */
	int size();

	/**
	 * Return the <i>node</i>th element of the sequence of locations through the
	 * alignment. Note that <code>node</code> does not correspond to a column or
	 * row because, even though paths locally increase in both dimensions, the
	 * alignment may not globally be monotonically increasing in both
	 * dimensions. <br/>
	 * Also note that the return {@link Location} may be mutated by the caller.
	 */
	Location getLocation(int node);

	/** Return the column index of the first aligned location in a column. */
	int minCol();

	/** Return the row index of the first aligned location in a row. */
	int minRow();

	/** Return the column index of the last aligned location in a column. */
	int maxCol();

	/** Return the row index of the last aligned location in a row. */
	int maxRow();

	/**
	 * Return <code>true</code> if the alignment contains the location at
	 * <em>col, row</em>.
	 */
	boolean contains(int col, int row);

	/**
	 * Return a list of row indices that are associated with column <em>col</em>.
	 */
	ArrayList<Integer> getMatchingRowsForCol(int col);

	/**
	 * Return a list of column indices that are associated with row
	 * <em>row</em>.
	 */
	ArrayList<Integer> getMatchingColsForRow(int row);

	/** Return some general information about the alignment as an HTML string. */
	String getInfo();

}
