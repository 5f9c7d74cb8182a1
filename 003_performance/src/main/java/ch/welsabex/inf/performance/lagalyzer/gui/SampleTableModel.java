/*
 * Presents one row per sample of a trace's sample list. For each sample it shows the sample time
 * and its episode start, both raw in nanoseconds and in milliseconds relative to the trace's
 * earliest time stamp, followed by the number of stack traces and a compact list of thread ids.
 * setTrace caches the list and fires a full refresh. Until then the table has no rows.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.Sample;
import ch.welsabex.inf.performance.lagalyzer.model.SampleList;
import ch.welsabex.inf.performance.lagalyzer.model.StackTrace;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;

import javax.swing.table.AbstractTableModel;

public final class SampleTableModel extends AbstractTableModel {

  public final static int TIME_COL = 0;

  public final static int RAW_TIME_COL = 1;

  public final static int EPISODE_TIME_COL = 2;

  public final static int RAW_EPISODE_TIME_COL = 3;

  public final static int STACK_TRACES_COL = 4;

  public final static int THREADS_COL = 5;

  private final static int COLS = 6;

  private final static String COLUMN_NAMES[] = new String[] {
      "Time [ms]", "Time (raw) [ns]", "Episode start [ms]", "Episode start (raw) [ns]",
      "Stack traces", "Threads"
  };

  private final static Class COLUMN_CLASSES[] = new Class[] {
      Integer.class, Long.class, Integer.class, Long.class, Integer.class, String.class
  };


  /**
   * Kept so relative times can be computed against the trace's earliest time stamp.
   */
  private Trace trace;

  private SampleList sampleList;


  public SampleTableModel() {
    super();
  }

  public void setTrace(final Trace trace) {
    this.trace = trace;
    // The rows come from the trace's stack-trace point list.
    this.sampleList = trace.getStackTracePointList();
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
    return this.sampleList == null ? 0 : this.sampleList.size();
  }

  @Override
  public Object getValueAt(final int row, final int col) {
    final Sample sample = this.sampleList.getSample(row);
    switch (col) {
      case TIME_COL:
        // The offset from the earliest time stamp is divided into whole milliseconds. A sample at
        // 5,250,400,000 ns in a trace starting at 5,000,000,000 ns shows 250.
        return (sample.getCurrentTimeNs() - this.trace.getEarliestTimeStampNs()) / 1000000L;
      case RAW_TIME_COL:
        return sample.getCurrentTimeNs();
      case EPISODE_TIME_COL:
        // The episode start uses the same base and unit as the time column, so both columns can be
        // compared directly.
        return (sample.getCurrentEpisodeStartTimeNs() - this.trace.getEarliestTimeStampNs()) / 1000000L;
      case RAW_EPISODE_TIME_COL:
        return sample.getCurrentEpisodeStartTimeNs();
      case STACK_TRACES_COL:
        return sample.getNumberOfStackTraces();
      // The braces give the buffer its own scope inside the switch.
      case THREADS_COL: {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sample.getNumberOfStackTraces(); i++) {
          final StackTrace stackTrace = sample.getStackTrace(i);
          // Each thread id is followed by "r " if it is runnable and by " " otherwise. Runnable
          // thread 3 and waiting thread 7 give "3r 7 ".
          sb.append(stackTrace.getThreadId() + (stackTrace.isRunnable() ? "r " : " "));
        }
        return sb.toString();
      }
    }
    return "";
  }

  /**
   * Expects a model row, as for the table cells.
   */
  public Sample getStackTracePoint(final int row) {
    return this.sampleList.getSample(row);
  }

}
