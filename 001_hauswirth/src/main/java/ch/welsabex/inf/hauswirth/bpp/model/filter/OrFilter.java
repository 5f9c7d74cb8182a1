/*
 * Combines several entry filters under one name and accepts an entry when at least one of them
 * does.
 */
package ch.welsabex.inf.hauswirth.bpp.model.filter;

import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;

/**
 * Accepts entries that any of its filters accepts.
 */
public final class OrFilter implements EntryFilter {

  private final EntryFilter[] filters;
  private final String name;

  public OrFilter(EntryFilter[] filters, String name) {
    this.filters = filters;
    this.name = name;
  }

  @Override
  public boolean accept(HistoryEntry entry) {
    // Stops at the first filter that accepts; an empty array accepts nothing.
    for (EntryFilter filter : filters) {
      if (filter.accept(entry)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getName() {
    return name;
  }
}
