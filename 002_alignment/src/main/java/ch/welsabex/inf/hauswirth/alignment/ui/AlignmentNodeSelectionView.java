/*
 * Abstracts one axis, column or row, of the shared node selection so a strip pane can query and
 * extend it by one coordinate; each implementation decides which part of a Location that
 * coordinate is.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public interface AlignmentNodeSelectionView {

  public AlignmentNodeSelection getSelection();

  public String getCoordinateName();

  public boolean containsCoordinate(int coordinate);

  public void addNodesInCoordinate(int coordinate);

  public int getCoordinate(Location location);

  public ArrayList<Integer> getMatchingCoordinatesFor(Alignment alignment, int coordinate);
  
}
