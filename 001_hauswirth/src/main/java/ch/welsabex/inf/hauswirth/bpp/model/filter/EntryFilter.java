package ch.welsabex.inf.hauswirth.bpp.model.filter;

import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;

/**
 * Picks the history entries of one kind.
 */
public interface EntryFilter {

  boolean accept(HistoryEntry entry);

  String getName();
}
