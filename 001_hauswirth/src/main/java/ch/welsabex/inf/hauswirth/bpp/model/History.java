package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A recorded sequence of edits, in the order of their rising time stamps.
 */
public final class History implements Iterable<HistoryEntry> {

  private final String name;
  private final List<HistoryEntry> entries;

  public History(String name, List<HistoryEntry> entries) {
    this.name = name;
    this.entries = new ArrayList<HistoryEntry>(entries);
  }

  /**
   * Reads a file written by HistoryManager: a Java object stream of HistoryEntry objects. The
   * name is the file name without its extension.
   */
  public static History load(File file) throws IOException {
    List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
    try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      while (true) {
        entries.add((HistoryEntry) in.readObject());
      }
    } catch (EOFException end) {
      // all entries read
    } catch (ClassNotFoundException | ClassCastException ex) {
      throw new IOException(file + " is not a history: " + ex, ex);
    }
    String fileName = file.getName();
    int dot = fileName.lastIndexOf('.');
    return new History(dot > 0 ? fileName.substring(0, dot) : fileName, entries);
  }

  public String getName() {
    return name;
  }

  public int getNumberOfEntries() {
    return entries.size();
  }

  public HistoryEntry getEntry(int index) {
    return entries.get(index);
  }

  public long getStartTime() {
    return 0;
  }

  public long getEndTime() {
    return entries.isEmpty() ? 0 : entries.get(entries.size() - 1).getTimeStamp();
  }

  /**
   * The index of the first entry stamped at or after the time; the last index when there is
   * none, and 0 for an empty history.
   */
  public int getIndexOfEntryAtOrAfter(long time) {
    int low = 0;
    int high = entries.size();
    while (low < high) {
      int middle = (low + high) >>> 1;
      if (entries.get(middle).getTimeStamp() < time) {
        low = middle + 1;
      } else {
        high = middle;
      }
    }
    return Math.max(0, Math.min(low, entries.size() - 1));
  }

  @Override
  public Iterator<HistoryEntry> iterator() {
    return entries.iterator();
  }
}
