/*
 * Presents a trace's properties as name/value rows sorted by name. setTrace takes a sorted copy of
 * the property names and fires a full refresh. getValueAt looks each value up in the trace's map
 * by name whenever a cell is read. Until setTrace is first called, the table has no rows.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.Trace;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public final class PropertiesTableModel extends AbstractTableModel {

  public final static int NAME_COL = 0;

  public final static int VALUE_COL = 1;

  private final static int COLS = 2;

  private final static String COLUMN_NAMES[] = new String[] {
      "Name", "Value"
  };

  private final static Class COLUMN_CLASSES[] = new Class[] {
      String.class, String.class
  };


  private Trace trace;

  /**
   * Starts empty so getRowCount returns 0 before any trace is set.
   */
  private ArrayList<String> propertyNames = new ArrayList<String>();


  public PropertiesTableModel() {
    super();
  }

  public void setTrace(final Trace trace) {
    this.trace = trace;
    // Copies the key set, so names added to the map later appear only after the next setTrace.
    this.propertyNames = new ArrayList<String>(trace.getProperties().keySet());
    // Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
    Collections.sort(this.propertyNames);
    fireTableDataChanged();
  }

  @Override
  public int getColumnCount() {
    return COLS;
  }

  @Override
  public String getColumnName(final int col) {
    return COLUMN_NAMES[col];
  }

  @Override
  public Class<?> getColumnClass(final int col) {
    return COLUMN_CLASSES[col];
  }

  @Override
  public int getRowCount() {
    return this.propertyNames.size();
  }

  @Override
  public Object getValueAt(final int row, final int col) {
    final String name = this.propertyNames.get(row);
    // Read from the map on each call rather than cached.
    final String value = this.trace.getProperties().get(name);
    switch (col) {
      case NAME_COL:
        return name;
      case VALUE_COL:
        return value;
    }
    // Returned only for a column index outside the two defined columns.
    return "";
  }

}
