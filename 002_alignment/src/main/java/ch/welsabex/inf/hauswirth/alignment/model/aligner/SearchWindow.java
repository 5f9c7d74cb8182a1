package ch.welsabex.inf.hauswirth.alignment.model.aligner;

import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.Iterator;

/**
 * Warping window limits the alignment computation to be determined not for all
 * the cells of a cost matrix, but only for those that fall inside a warping
 * window. Only cells inside the warping window are fullfill-able, all computed
 * otherwise are irrelevant.
 *
 */
public interface SearchWindow {

	int minCol();

	int maxCol();

	int minRow();

	int maxRow();

	/**
	 * Only cells inside the window need a cost; numberOfCellsInWindow counts them.
	 */
	boolean isInWindow(int col, int row);

	/** Return the number of cells that are inside the warping window. */
	int numberOfCellsInWindow();

	/**
	 * Implementing classes must return an iterator in which they return cols
	 * from left to right and within each col from top to bottom.
	 */
	Iterator<Location> iterator();

}
