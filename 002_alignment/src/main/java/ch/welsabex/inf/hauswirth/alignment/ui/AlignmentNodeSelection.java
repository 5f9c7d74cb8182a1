/*
 * Keeps the list of matrix locations (column, row) the user has selected on the current alignment
 * and tells its listeners after each change. It listens to the alignment provider and clears
 * itself whenever a new alignment is set, so a selection never outlives its alignment. Adding is
 * ignored while no alignment exists; adding a column or row adds each location the alignment
 * matches there. Duplicate locations are not filtered out.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.util.ArrayList;

public final class AlignmentNodeSelection {

  private final ArrayList<AlignmentNodeSelectionListener> listeners;

  private final AlignmentProvider alignmentProvider;
  
  /**
   * May hold duplicates; lookups go through List.contains, that is Location.equals.
   */
  private final ArrayList<Location> locations;

  public AlignmentNodeSelection(final AlignmentProvider alignmentProvider) {
    super();

    listeners = new ArrayList<AlignmentNodeSelectionListener>();
    this.alignmentProvider = alignmentProvider;
    locations = new ArrayList<Location>();

    // Fires a change even when the list was already empty, so views repaint after every new
    // alignment.
    alignmentProvider.addAlignmentProviderListener(new AlignmentProviderListener() {
      public final void alignmentChanged() {
        clear();
      }
    });
  }

  /**
   * Returns the live list; changes made through it bypass the listener notification.
   */
  public final ArrayList<Location> getLocations() {
    return locations;
  }
  
  public final boolean containsNode(final int col, final int row) {
    return containsNode(new Location(col, row));
  }

  public final boolean containsNode(final Location location) {
    return locations.contains(location);
  }

  /**
   * Linear scan over all selected locations, as is containsRow.
   */
  public final boolean containsCol(final int col) {
    for (final Location location : locations) {
      if (location.getCol() == col) return true;
    }
    return false;
  }
  
  public final boolean containsRow(final int row) {
    for (final Location location : locations) {
      if (location.getRow() == row) return true;
    }
    return false;
  }

  public final void clear() {
    locations.clear();
    fireAlignmentNodeSelectionChanged();
  }

  public final void addNode(final int col, final int row) {
    addNode(new Location(col, row));
  }

  /**
   * No bounds or duplicate check: the same location added twice appears twice.
   */
  public final void addNode(final Location location) {
    final Alignment alignment = alignmentProvider.getAlignment();
    if (alignment == null) return;
    
    locations.add(location);
    
    fireAlignmentNodeSelectionChanged();
  }

  public final void addNodesInCol(final int col) {
    final Alignment alignment = alignmentProvider.getAlignment();
    if (alignment == null) return;

    // Example: if the alignment matches column 3 to rows 4 and 5, this adds (3,4) and (3,5); it
    // fires once after the loop, even when no row matched.
    for (final int row : alignment.getMatchingRowsForCol(col)) {
      locations.add(new Location(col, row));
    }
    
    fireAlignmentNodeSelectionChanged();
  }
  
  public final void addNodesInRow(final int row) {
    final Alignment alignment = alignmentProvider.getAlignment();
    if (alignment == null) return;

    for (final int col : alignment.getMatchingColsForRow(row)) {
      locations.add(new Location(col, row));
    }
        
    fireAlignmentNodeSelectionChanged();
  }

  public final void addAlignmentNodeSelectionListener(
      final AlignmentNodeSelectionListener li) {
    listeners.add(li);
  }

  public final void removeAlignmentNodeSelectionListener(
      final AlignmentNodeSelectionListener li) {
    listeners.remove(li);
  }

  /**
   * Calls listeners in registration order; a listener that adds or removes listeners during this
   * loop makes the ArrayList iterator throw ConcurrentModificationException.
   */
  private final void fireAlignmentNodeSelectionChanged() {
    for (final AlignmentNodeSelectionListener li : listeners) {
      li.alignmentNodeSelectionChanged();
    }
  }

}
