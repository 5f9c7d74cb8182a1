/*
 * Presents a list of character ranges over a Swing document as a read-only table with three
 * columns: text, start offset and end offset. Every mutator changes the backing list and then
 * notifies each registered listener with a whole-table change event, so attached tables re-read
 * the row count and cells. Cell text is not stored. It is looked up in the document on every read,
 * so it reflects whatever the document holds at that moment.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui;

import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.CharacterRange;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A utility class that allows to display all highlighted elements in a table.
 */
public final class CharacterRangeTableModel implements TableModel
{
  /**
   * Column indices. They must match the order of COLUMN_NAMES and COLUMN_CLASSES, which
   * getColumnName and getColumnClass index directly, so an index outside 0..2 throws from the
   * array access.
   */
  private static final int TEXT_COL = 0;
  private static final int START_COL = 1;
  private static final int END_COL = 2;
  
  private static final int COLS = 3;
  
  private static final String[] COLUMN_NAMES =
  {
    "Text",
    "Start",
    "End"
  };
  
  private static final Class[] COLUMN_CLASSES =
  {
    String.class,
    Integer.class,
    Integer.class,
  };
  
  /**
   * Listeners are notified in registration order, and a listener added twice is notified twice.
   */
  private final ArrayList<TableModelListener> listeners;
  /**
   * Rows in display order, with row i being ranges.get(i). Duplicates are kept, because ArrayList
   * does not reject them.
   */
  private final ArrayList<CharacterRange> ranges;
  private final Document document;
  
  /**
   * Creates a new model containing the specified document to look up the text of ranges.
   */
  public CharacterRangeTableModel(final Document document)
  {
    this.document = document;
    this.listeners = new ArrayList<TableModelListener>();
    this.ranges = new ArrayList<CharacterRange>();
  }
  
  /**
   * Retrieves the range at the specified index.
   */
  public CharacterRange getRange(final int row)
  {
    return this.ranges.get(row);
  }
  
  public void addRange(final CharacterRange range)
  {
    this.ranges.add(range);
    
    this.fireTableDataChanged();
  }
  
  public void removeRange(final CharacterRange range)
  {
    // Removes only the first element equal to range. If none matches, the list is unchanged but
    // listeners are still notified.
    this.ranges.remove(range);
    
    this.fireTableDataChanged();
  }
  
  public void clear()
  {
    this.ranges.clear();
    
    this.fireTableDataChanged();
  }
  
  public boolean containsRange(final CharacterRange range)
  {
    return this.ranges.contains(range);
  }
  
  public void setRanges(final CharacterRange[] newRanges)
  {
    this.ranges.clear();
    // Replaces all rows and sends one notification instead of one per range.
    this.ranges.addAll(Arrays.asList(newRanges));
    
    this.fireTableDataChanged();
  }
  
  /**
   * Creates a new array containing all ranges in this model (the ranges themselves keep
   * their identity). The array is never null, but may be empty.
   */
  public CharacterRange[] getRanges()
  {
    return this.ranges.toArray(new CharacterRange[this.ranges.size()]);
  }

  public int getColumnCount()
  {
    return CharacterRangeTableModel.COLS;
  }
  
  public String getColumnName(final int col)
  {
    return CharacterRangeTableModel.COLUMN_NAMES[col];
  }
  
  public Class<?> getColumnClass(final int col)
  {
    return CharacterRangeTableModel.COLUMN_CLASSES[col];
  }

  public int getRowCount()
  {
    return this.ranges.size();
  }

  public Object getValueAt(final int row, final int col)
  {
    // The text column is read by offset and length, so a range 4..9 reads 5 characters starting at
    // offset 4. If the document rejects those offsets, the text column shows an empty string while
    // start and end are still returned.
    final CharacterRange range = this.ranges.get(row);
    String text = "";
    
    try
    {
      text = this.document.getText(range.getStart(), range.getEnd() - range.getStart());
    }
    catch (BadLocationException ignored) {}
    
    switch (col)
    {
      case TEXT_COL: return text;
      case START_COL: return new Integer(range.getStart());
      case END_COL: return new Integer(range.getEnd());
      default: return null;
    }
  }

  public boolean isCellEditable(final int row, final int col)
  {
    return false;
  }

  public void setValueAt(final Object value, final int row, final int col) {}

  public void addTableModelListener(final TableModelListener li)
  {
    this.listeners.add(li);
  }
  
  public void removeTableModelListener(final TableModelListener li)
  {
    this.listeners.remove(li);
  }
  
  private void fireTableDataChanged()
  {
    // A TableModelEvent built from only a source means any row may have changed, so a JTable
    // reloads everything rather than a single row.
    final TableModelEvent ev = new TableModelEvent(this);
    
    for (final TableModelListener li : this.listeners)
    {
      li.tableChanged(ev);
    }
  }
}
