/*
 * Lists the frames of one stack trace, with class and method in each row. When the trace holds
 * fewer frames than the thread's stack size, an extra last row reports how many frames were left
 * out. setStackTrace replaces the trace and fires a full refresh, and a null trace gives an empty
 * table. getStackFrame maps a row back to its frame and returns null for the extra row.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.StackFrame;
import ch.welsabex.inf.performance.lagalyzer.model.StackTrace;

import javax.swing.table.AbstractTableModel;

public final class StackFrameTableModel extends AbstractTableModel {

  public final static int CLASS_COL = 0;

  public final static int METHOD_COL = 1;

  private final static int COLS = 2;

  private final static String COLUMN_NAMES[] = new String[] {
      "Class", "Method"
  };

  private final static Class COLUMN_CLASSES[] = new Class[] {
      String.class, String.class
  };


  private StackTrace stackTrace;


  public StackFrameTableModel() {
    super();
  }

  public void setStackTrace(final StackTrace stackTrace) {
    this.stackTrace = stackTrace;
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
    // One extra row is added when frames were cut off. Ten frames of a 25-deep stack give 11 rows,
    // and 25 of 25 give 25 rows.
    return this.stackTrace == null ? 0 : this.stackTrace.getNumberOfFrames() <
                                                                              this.stackTrace.getThreadStackSize() ?
        this.stackTrace.getNumberOfFrames() + 1 :
        this.stackTrace.getNumberOfFrames();
  }

  @Override
  public Object getValueAt(final int row, final int col) {
    // A row past the captured frames is the summary row and has no frame.
    final StackFrame stackFrame =
        row < this.stackTrace.getNumberOfFrames() ? this.stackTrace.getFrame(row) : null;
    switch (col) {
      case CLASS_COL:
        // The summary row puts grey HTML text in the class column, for example "(15 more)" for 10
        // of 25 frames, and leaves the method column empty.
        return stackFrame == null ? "<html><font color=a0a0a0>(" +
                                    (this.stackTrace.getThreadStackSize() - this.stackTrace
                                        .getNumberOfFrames()) + " more)" :
            stackFrame.getDeclaringClassName();
      case METHOD_COL:
        return stackFrame == null ? "" : stackFrame.getMethodName();
    }
    return "";
  }

  /**
   * Null marks the summary row, so callers must check for it before using the frame.
   */
  public StackFrame getStackFrame(final int row) {
    return row < this.stackTrace.getNumberOfFrames() ? this.stackTrace.getFrame(row) : null;
  }

}
