/*
 * Presents a trace's statistics as name/value rows sorted by name. setTrace takes a sorted copy of
 * the statistic names and fires a full refresh. Each value is read from the trace's map when its
 * cell is shown. Until a trace is set, the table has no rows.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.Trace;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public final class StatisticsTableModel extends AbstractTableModel {

  public final static int NAME_COL = 0;

  public final static int VALUE_COL = 1;

  private final static int COLS = 2;

  private final static String COLUMN_NAMES[] = new String[] {
      "Statistic", "Value"
  };

  /**
   * Declaring Number lets JTable use its default number renderer for the value column.
   */
  private final static Class COLUMN_CLASSES[] = new Class[] {
      String.class, Number.class
  };


  private Trace trace;

  /**
   * Starts empty so getRowCount returns 0 before any trace is set.
   */
  private ArrayList<String> statisticNames = new ArrayList<String>();


  public StatisticsTableModel() {
    super();
  }

  public void setTrace(final Trace trace) {
    this.trace = trace;
    // Copies the key set, so names added later appear only after the next setTrace.
    this.statisticNames = new ArrayList<String>(trace.getStatistics().keySet());
    Collections.sort(this.statisticNames);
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
    return this.statisticNames.size();
  }

  @Override
  public Object getValueAt(final int row, final int col) {
    final String name = this.statisticNames.get(row);
    // Looked up on every read, so value changes for a known name show after a repaint.
    final Number value = this.trace.getStatistics().get(name);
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
