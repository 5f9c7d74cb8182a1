/*
 * Adapts an AlignmentNodeSelection to a vertical series by treating each generic coordinate as a
 * matrix row. Queries and additions go to the row methods of the selection, a Location yields its
 * row, and the matching coordinates are the columns the alignment pairs with that row.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public final class VerticalAlignmentNodeSelectionView implements AlignmentNodeSelectionView {

  private final AlignmentNodeSelection selection;

  public VerticalAlignmentNodeSelectionView(final AlignmentNodeSelection selection) {
    super();

    this.selection = selection;
  }

  public final AlignmentNodeSelection getSelection() {
    return selection;
  }

  public final String getCoordinateName() {
    // Label shown in the tooltips of panes using this view.
    return "Row";
  }

  public final boolean containsCoordinate(final int coordinate) {
    return selection.containsRow(coordinate);
  }

  public final void addNodesInCoordinate(final int coordinate) {
    selection.addNodesInRow(coordinate);
  }

  public final int getCoordinate(final Location location) {
    return location.getRow();
  }

  public final ArrayList<Integer> getMatchingCoordinatesFor(final Alignment alignment,
                                                   final int coordinate) {
    return alignment.getMatchingColsForRow(coordinate);
  }

}

// EOF
