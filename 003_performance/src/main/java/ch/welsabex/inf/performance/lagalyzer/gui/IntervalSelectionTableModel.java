package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelection;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelectionListener;

import javax.swing.table.AbstractTableModel;

/**
 * Table model to be used when showing the data from an IntervalSelection.
 */
public final class IntervalSelectionTableModel extends AbstractTableModel {
    /** Column index for the name column. */
    public static final int NAME_COL = 0;
    
    /** Column index for the level column. */
    public static final int LEVEL_COL = 1;
    
    /** Column index for the depth column. */
    public static final int DEPTH_COL = 2;
    
    /** Column index for the long children column. */
    public static final int LONG_CHILD_COUNT = 3;
    
    /** Column index for the short children column. */
    public static final int SHORT_CHILD_COUNT = 4;
    
    /** Column index for the short child duration column. */
    public static final int SHORT_CHILD_DURATION = 5;
    
    /** Column index for the max branch column. */
    public static final int MAX_BRANCH_COL = 6;
    
    /** Column index for the end-to-end column. */
    public static final int END_TO_END_COL = 7;
    
    /** Column index for the inclusive column. */
    public static final int INCLUSIVE_COL = 8;
    
    /** Column index for the exclusive column. */
    public static final int EXCLUSIVE_COL = 9;
    
    /** Column index for the thread column. */
    public static final int THREAD_COL = 10;
    
    /** Column index for the start time stamp column. */
    public static final int START_TIME_STAMP_COL = 11;
    
    /** Column index for the end time stamp column. */
    public static final int END_TIME_STAMP_COL = 12;
    
    /** Column index for the closed column. */
    public static final int CLOSED_COL = 13;
    
    /** Column index for the end-to-end instrumentation count column. */
    public static final int END_TO_END_INSTRUMENTATION_COUNT = 14;
    
    /** Column index for the end-to-end instrumentation duration column. */
    public static final int END_TO_END_INSTRUMENTATION_DURATION = 15;
    
    /** Column index for the inclusive instrumentation count column. */
    public static final int INCLUSIVE_INSTRUMENTATION_COUNT = 16;
    
    /** Column index for the inclusive instrumentation duration column. */
    public static final int INCLUSIVE_INSTRUMENTATION_DURATION = 17;
    
    /** Column index for the exclusive instrumentation count column. */
    public static final int EXCLUSIVE_INSTRUMENTATION_COUNT = 18;
    
    /** Column index for the exclusive instrumentation duration column. */
    public static final int EXCLUSIVE_INSTRUMENTATION_DURATION = 19;
    
    /** The number of columns. */
    private static final int COLS = 20;

    /** The column names. */
    private static final String[] COLUMN_NAMES = {
        "Name", "Level", "Depth", "Long children", "Short children",
            "Short child [ms]", "Max Branch",
            "End-to-end [ms]", "Inclusive [ms]", "Exclusive [ms]",
            "Thread", "Start [ms]", "End [ms]", "Closed",
            "Instr. (e2e)", "Instr. (e2e) [ms]",
            "Instr. (incl)", "Instr. (incl) [ms]",
            "Instr. (excl)", "Instr. (excl) [ms]"
    };
    
    /** The column classes. */
    private static final Class[] COLUMN_CLASSES = {
        Interval.class, Integer.class, Integer.class, Integer.class, Integer.class,
            Integer.class, Integer.class,
            Integer.class, Integer.class, Integer.class,
            String.class, Integer.class, Integer.class, Boolean.class,
            Integer.class, Integer.class,
            Integer.class, Integer.class,
            Integer.class, Integer.class
    };
    
    /** The trace from which the intervals are from. */
    private Trace trace;
    
    /** The selection of intervals we are visualizing. */
    private IntervalSelection intervalSelection;

    /**
     * Constructor.
     * @param intervalSelection The interval selection to visualize.
     */
    public IntervalSelectionTableModel(IntervalSelection intervalSelection) {
        // The trace is read from the application rather than passed in, so the Start and End
        // columns are measured against whatever trace the application holds when the model is
        // built and each time the selection changes.
        this.intervalSelection = intervalSelection;
        this.trace = Application.getInstance().getTrace();
        
        // This class registers the listener but does not remove it, so the selection keeps this
        // model reachable for as long as the selection itself is.
        intervalSelection.addIntervalSelectionListener(new IntervalSelectionListener() {
            public void selectionSet(IntervalSelection selection) {
                // The trace is refreshed before firing because the change event makes the table
                // re-read every cell, and the Start and End columns subtract the trace's earliest
                // time stamp.
                trace = Application.getInstance().getTrace();
                fireTableDataChanged();
            }
            public void selectionCleared(IntervalSelection selection) {
                trace = Application.getInstance().getTrace();
                fireTableDataChanged();
            }
        });
    }
    
    public int getColumnCount() {
        // All 20 columns are exposed. This count, COLUMN_NAMES, COLUMN_CLASSES and the column
        // constants must be changed together.
        return COLS;
    }
    
    /** The names of the columns to give to the superclass. */
    public String getColumnName(int col) {
        // col must lie in 0..19, otherwise the array access throws.
        return COLUMN_NAMES[col];
    }

    /** The column classes to give to the superclass. */
    public Class<?> getColumnClass(int col) {
        return COLUMN_CLASSES[col];
    }

    /** The current number of rows in the table. */
    public int getRowCount() {
        // Row indices given to getValueAt and getInterval range over 0..size()-1 of the selection
        // at the moment the table asks.
        return intervalSelection.size();
    }
    
    /** The values for the cells in the table. */
    public Object getValueAt(int row, int col) {
        Interval interval = intervalSelection.get(row);
        switch (col) {
        case NAME_COL: return interval;
        case LEVEL_COL: return interval.getLevel();
        case DEPTH_COL: return interval.getDepth();
        case LONG_CHILD_COUNT: return interval.getChildCount();
        case SHORT_CHILD_COUNT: return interval.getNestedShortIntervalCount();
        // Nanoseconds become milliseconds by truncating division, so 2,999,999 ns shows as 2 ms.
        case SHORT_CHILD_DURATION: return interval.getNestedShortIntervalDurationNs() / 1000000L;
        case MAX_BRANCH_COL: return interval.getMaxBranchingFactor();
        // Times are shown relative to the trace's earliest time stamp. A start of 5,001,500,000 ns
        // with an earliest of 5,000,000,000 ns shows as 1 ms. This needs a non-null trace.
        case START_TIME_STAMP_COL: return (interval.getStartTimeStampNs() - trace.getEarliestTimeStampNs()) / 1000000L;
        case END_TIME_STAMP_COL: return (interval.getEndTimeStampNs() - trace.getEarliestTimeStampNs()) / 1000000L;
        case END_TO_END_COL: return interval.getEndToEndDurationNs() / 1000000L;
        case INCLUSIVE_COL: return interval.getInclusiveDurationNs() / 1000000L;
        case EXCLUSIVE_COL: return interval.getExclusiveDurationNs() / 1000000L;
        // Thread ids are shown as text, so 7 becomes "T7". As strings they order lexically, and
        // "T10" sorts before "T2".
        case THREAD_COL: return "T" + interval.getThreadId();
        case CLOSED_COL: return interval.isClosedInTrace();
        case END_TO_END_INSTRUMENTATION_COUNT: return interval.getEndToEndInstrumentationCount();
        case END_TO_END_INSTRUMENTATION_DURATION: return interval.getEndToEndInstrumentationDurationNs() / 1000000L;
        case INCLUSIVE_INSTRUMENTATION_COUNT: return interval.getInclusiveInstrumentationCount();
        case INCLUSIVE_INSTRUMENTATION_DURATION: return interval.getInclusiveInstrumentationDurationNs() / 1000000L;
        case EXCLUSIVE_INSTRUMENTATION_COUNT: return interval.getExclusiveInstrumentationCount();
        case EXCLUSIVE_INSTRUMENTATION_DURATION: return interval.getExclusiveInstrumentationDurationNs() / 1000000L;
        // Only reached for a column index outside the constants above.
        default: return "";
        }
    }

    /**
     * Return the interval in the specified row.
     * @param row The row from which we want the interval.
     * @return The interval at that row.
     */
    public Interval getInterval(int row) {
        return this.intervalSelection.get(row);
    }
}
