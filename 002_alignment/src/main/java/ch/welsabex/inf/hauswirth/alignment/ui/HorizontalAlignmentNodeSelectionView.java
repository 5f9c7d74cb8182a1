/*
 * Lets a time-series pane use the column of each alignment location as its sample coordinate.
 * Coordinates are read with Location.getCol, and coordinate queries and range selections go to the
 * column methods of the shared AlignmentNodeSelection.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public final class HorizontalAlignmentNodeSelectionView implements AlignmentNodeSelectionView {

    private final AlignmentNodeSelection selection;

    public HorizontalAlignmentNodeSelectionView(AlignmentNodeSelection selection) {
        this.selection = selection;
    }

    public final AlignmentNodeSelection getSelection() {
        return selection;
    }

    /**
     * This label appears before the coordinate in HorizontalTimeSeriesPane tooltips.
     */
    public final String getCoordinateName() {
        return "Col";
    }

    public final boolean containsCoordinate(int coordinate) {
        return selection.containsCol(coordinate);
    }

    public final void addNodesInCoordinate(int coordinate) {
        selection.addNodesInCol(coordinate);
    }

    public final int getCoordinate(Location location) {
        return location.getCol();
    }

    /**
     * Returns the rows that the alignment matches to the given column.
     */
    public final ArrayList<Integer> getMatchingCoordinatesFor(Alignment alignment, int coordinate) {
        return alignment.getMatchingRowsForCol(coordinate);
    }

}
