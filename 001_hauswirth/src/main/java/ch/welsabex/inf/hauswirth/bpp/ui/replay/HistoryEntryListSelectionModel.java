/*
 * Presents the replay position to a list as a single selected row. The selected index is never
 * stored independently: a position change triggers updateIndex, which maps the time to the entry
 * at or after it and notifies list listeners. Selection calls from the list go the other way
 * through setIndex, which sets the position to that entry's time stamp; the position listener then
 * recomputes the index and fires, so both directions pass through the position. Operations that
 * would create multi-row, empty or shifting selections are accepted and ignored.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list selection model tracking the replay position.
 */
public final class HistoryEntryListSelectionModel implements ListSelectionModel {
  
  private final ArrayList<ListSelectionListener> listeners;
  private final History history;
  private final ReplayPosition position;
  /**
   * Cached row derived from the position; changed only by updateIndex.
   */
  private int index;
  private boolean valueIsAdjusting;
  
  /**
   * Constructs the selection model.
   */
  public HistoryEntryListSelectionModel(History history, ReplayPosition replayPosition) {
    super();
    this.history = history;
    this.position = replayPosition;
    
    listeners = new ArrayList<ListSelectionListener>();
    valueIsAdjusting = false;
    
    position.addListener(new Listener<ReplayPosition>() {
      @Override
      public void stateChanged(ReplayPosition source) {
        updateIndex();
      }
    });
    
    // Computes the initial row; listeners added later do not receive this first event.
    updateIndex();
  }
  
  /**
   * Updates the selected index.
   */
  private void updateIndex() {
    // A position between two entries selects the later one, e.g. entries at times 100 and 500 with
    // position 300 select the entry at 500.
    index = history.getIndexOfEntryAtOrAfter(position.get());
    fireValueChanged();
  }
  
  /**
   * Updates the replay position.
   */
  private void setIndex(int index) {
    HistoryEntry entry = history.getEntry(index);
    // Does not assign index directly; the new index arrives through the position listener, so the
    // selection matches what getIndexOfEntryAtOrAfter returns for that time stamp.
    position.set(entry.getTimeStamp());
  }
  
  @Override
  public int getSelectionMode() {
    return SINGLE_SELECTION;
  }
  
  @Override
  public void setSelectionMode(int selectionMode) {
    // Not supported. Nothing to do.
  }
  
  @Override
  public void insertIndexInterval(int index, int length, boolean before) {
    // Not supported. Nothing to do.
  }
  
  @Override
  public void removeIndexInterval(int index0, int index1) {
    // Not supported. Nothing to do.
  }
  
  @Override
  public boolean getValueIsAdjusting() {
    return valueIsAdjusting;
  }
  
  @Override
  public void setValueIsAdjusting(boolean valueIsAdjusting) {
    this.valueIsAdjusting = valueIsAdjusting;
    fireValueChanged();
  }
  
  @Override
  public void addSelectionInterval(int index0, int index1) {
    // Only the first index is honoured, keeping the selection to one row.
    setIndex(index0);
  }
  
  @Override
  public void setAnchorSelectionIndex(int index) {
    setIndex(index);
  }
  
  @Override
  public void setLeadSelectionIndex(int index) {
    setIndex(index);
  }
  
  @Override
  public void setSelectionInterval(int index0, int index1) {
    setIndex(index0);
  }
  
  @Override
  public void clearSelection() {
    // Not supported. Nothing to do.
  }
  
  @Override
  public void removeSelectionInterval(int index0, int index1) {
    // Not supported. Nothing to do.
  }
  
  @Override
  public int getAnchorSelectionIndex() {
    return index;
  }
  
  @Override
  public int getLeadSelectionIndex() {
    return index;
  }
  
  @Override
  public int getMaxSelectionIndex() {
    return index;
  }
  
  @Override
  public int getMinSelectionIndex() {
    return index;
  }
  
  @Override
  public boolean isSelectedIndex(int index) {
    // True for exactly one row, the one derived from the current position.
    if (this.index == index) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean isSelectionEmpty() {
    // A row always counts as selected, so clearSelection and removeSelectionInterval have nothing
    // they could change.
    return false;
  }
  
  @Override
  public void addListSelectionListener(ListSelectionListener li) {
    listeners.add(li);
  }
  
  @Override
  public void removeListSelectionListener(ListSelectionListener li) {
    listeners.remove(li);
  }
  
  /**
   * Fires a value changed event.
   */
  private void fireValueChanged() {
    // Reports the whole range from row 0 to the entry count as changed, rather than only the old
    // and new rows, since the previous index is not kept.
    ListSelectionEvent ev = new ListSelectionEvent(this, 0, history.getNumberOfEntries(), valueIsAdjusting);
    for (ListSelectionListener li : listeners) {
      li.valueChanged(ev);
    }
  }
}
