/*
 * Matches history entries by the exact runtime class of their edit, under a display name.
 */
package ch.welsabex.inf.hauswirth.bpp.model.filter;

import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;

/**
 * Accepts entries whose edit is of exactly the given class.
 */
public final class EditTypeFilter implements EntryFilter {

  private final Class<? extends Edit> type;
  private final String name;

  /**
   * The name defaults to the class's simple name.
   */
  public EditTypeFilter(Class<? extends Edit> type) {
    this(type, type.getSimpleName());
  }

  public EditTypeFilter(Class<? extends Edit> type, String name) {
    this.type = type;
    this.name = name;
  }

  @Override
  public boolean accept(HistoryEntry entry) {
    // Classes are compared by identity, not instanceof, so a filter for the abstract Edit accepts
    // no entry.
    return entry.getEdit().getClass() == type;
  }

  @Override
  public String getName() {
    return name;
  }
}
