/*
 * Presents one row per stack trace of a sample profile. Each row shows the trace's sample count,
 * that count as a whole percentage of the profile's total, the class and method of frame 0, the
 * thread state and the in-profiler flag. setProfile caches the profile's trace list and fires a
 * full refresh. getStackTrace lets a view map a model row back to its trace.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.SampleProfile;
import ch.welsabex.inf.performance.lagalyzer.model.StackTrace;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class SampleProfileTableModel extends AbstractTableModel {

  public final static int COUNT_COL = 0;

  public final static int PCT_COL = 1;

  public final static int CLASS_COL = 2;

  public final static int METHOD_COL = 3;

  public final static int STATE_COL = 4;

  public final static int IN_PROFILER_COL = 5;

  private final static int COLS = 6;

  private final static String COLUMN_NAMES[] = new String[] {
      "Samples", "%Samples", "Class", "Method", "Thread state", "In profiler"
  };

  private final static Class COLUMN_CLASSES[] = new Class[] {
      Integer.class, Integer.class, String.class, String.class, String.class, Boolean.class
  };


  /**
   * Null until setProfile is called; getRowCount relies on this to report no rows.
   */
  private SampleProfile profile;

  private List<StackTrace> stackTraces;


  public SampleProfileTableModel() {
    super();
  }

  public void setProfile(final SampleProfile profile) {
    this.profile = profile;
    this.stackTraces = profile.getStackTraces();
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
    // Zero rows until a profile is set, so the table can be shown before any data exists.
    return this.profile == null ? 0 : this.stackTraces.size();
  }

  @Override
  public Object getValueAt(final int row, final int col) {
    final StackTrace stackTrace = this.stackTraces.get(row);
    switch (col) {
      case COUNT_COL:
        return this.profile.getSampleCount(stackTrace);
      case PCT_COL:
        // Multiplying before dividing keeps the percentage meaningful under integer arithmetic.
        // For 7 of 30 samples this gives 700 / 30 = 23, whereas dividing first would give 0.
        return this.profile.getSampleCount(stackTrace) * 100
               / this.profile.getTotalSampleCount();
      case CLASS_COL:
        // Both the class and method columns read frame 0, so every trace needs at least one frame.
        return stackTrace.getFrame(0).getDeclaringClassName();
      case METHOD_COL:
        return stackTrace.getFrame(0).getMethodName();
      case STATE_COL:
        return stackTrace.getThreadStateString();
      case IN_PROFILER_COL:
        return stackTrace.isInProfiler();
    }
    return "";
  }

  /**
   * Expects a model row; a view of a sorted table must convert its view row first.
   */
  public StackTrace getStackTrace(final int row) {
    return this.stackTraces.get(row);
  }

}
