package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.EpisodeClass;
import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;
import ch.welsabex.inf.performance.lagalyzer.model.MethodCallGroup;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.GcInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InvocationEventHandler;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.MethodCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model to be used when showing a list of intervals.
 */
public final class IntervalTableModel extends AbstractTableModel {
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
    private static final int FULL_COLS = 20;
    
    /** The number of columns to be shown. */
    private static final int COLS = 13;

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
    
    /** The intervals we are visualizing. */
    private ArrayList<Interval> intervals = new ArrayList<Interval>();

    /**
     * Replaces the rows with the calls of the group, in index order. The Start and End columns are
     * measured against the trace the application holds at this moment.
     */
    public void showListenerCallGroup(MethodCallGroup listenerCallGroup) {
        this.trace = Application.getInstance().getTrace();
        // The same list is reused, so it is emptied before refilling. fireTableDataChanged
        // afterwards makes the table re-read the row count.
        this.intervals.clear();
        for (int i = 0; i < listenerCallGroup.getCallCount(); ++i) {
            MethodCall call = listenerCallGroup.getCall(i);
            this.intervals.add(call);
        }
        
        fireTableDataChanged();
    }
    
    /**
     * Show only the top-level episodes of the specified trace.
     * @param trace The trace to show.
     */
    public void showEpisodes(Trace trace) {
        // With a null trace the table ends up empty, so no row reads the null trace.
        this.trace = trace;
        this.intervals.clear();
        
        if (trace != null) {
            // Collects top intervals depth-first. Thread runs, modal and GC intervals are not rows
            // here, but their children are still walked. The other kinds are added only when
            // isTopInterval() holds, and their children are walked either way, so a top interval
            // nested below another interval is still found.
            IntervalVisitor v = new IntervalVisitor() {
                public void visit(ThreadRun i) {
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(Dispatch i) {
                    if (i.isTopInterval()) {
                        intervals.add(i);
                    }
                    
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(ListenerCall i) {
                    if (i.isTopInterval()) {
                        intervals.add(i);
                    }
                    
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(NativeCall i) {
                    if (i.isTopInterval()) {
                        intervals.add(i);
                    }
                    
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(PaintCall i) {
                    if (i.isTopInterval()) {
                        intervals.add(i);
                    }
                    
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(InvocationEventHandler i) {
                    if (i.isTopInterval()) {
                        intervals.add(i);
                    }
                    
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(ModalInterval i) {
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
                public void visit(GcInterval i) {
                    for (Interval child : i) {
                        child.accept(this);
                    }
                }
            };
            
            // Threads are visited in the order getThreadIds yields them. Rows are therefore
            // grouped per thread, with parents before their children.
            for (int threadId : trace.getThreadIds()) {
                ThreadRun t = trace.getThreadRun(threadId);
                v.visit(t);
            }
        }
        
        fireTableDataChanged();
    }
    
    /**
     * Let the table model show the specified trace.
     * @param trace The trace to show.
     */
    public void showTrace(Trace trace) {
        this.trace = trace;
        this.intervals.clear();
        
        if (trace != null) {
            // Unlike showEpisodes, every interval of every kind becomes a row, in pre-order: each
            // thread run first, then its descendants depth-first.
            IntervalVisitor v = new IntervalVisitor() {
                @Override
                public void visit(ThreadRun p) {
                    intervals.add(p);
                    for (Interval child : p) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(Dispatch e) {
                    intervals.add(e);
                    for (Interval child : e) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(ListenerCall l) {
                    intervals.add(l);
                    for (Interval child : l) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(NativeCall l) {
                    intervals.add(l);
                    for (Interval child : l) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(PaintCall l) {
                    intervals.add(l);
                    for (Interval child : l) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(InvocationEventHandler l) {
                    intervals.add(l);
                    for (Interval child : l) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(ModalInterval m) {
                    intervals.add(m);
                    for (Interval child : m) {
                        child.accept(this);
                    }
                }

                @Override
                public void visit(GcInterval g) {
                    intervals.add(g);
                    for (Interval child : g) {
                        child.accept(this);
                    }
                }
            };
            
            for (int threadId : trace.getThreadIds()) {
                ThreadRun t = trace.getThreadRun(threadId);
                v.visit(t);
            }
        }

        fireTableDataChanged();
    }
    
    /**
     * Rows follow the iteration order of the episode class. trace must not be null when the class
     * is non-empty, because the Start and End columns subtract its earliest time stamp.
     */
    public void showEpisodeClass(EpisodeClass episodeClass, Trace trace) {
        this.trace = trace;
        this.intervals.clear();
        
        for (Interval interval : episodeClass) {
            this.intervals.add(interval);
        }

        fireTableDataChanged();        
    }
    
    public int getColumnCount() {
        // Only the first 13 columns (Name through End) are reported. The table does not request
        // Closed or the instrumentation columns, even though getValueAt and the arrays cover all
        // 20 (FULL_COLS).
        return COLS;
    }
    
    /** The names of the columns to give to the superclass. */
    public String getColumnName(int col) {
        // col must lie within the arrays. Indices 0..12 are the ones the table uses.
        return COLUMN_NAMES[col];
    }

    /** The column classes to give to the superclass. */
    public Class<?> getColumnClass(int col) {
        return COLUMN_CLASSES[col];
    }

    /** The current number of rows in the table. */
    public int getRowCount() {
        return intervals.size();
    }
    
    /** The values for the cells in the table. */
    public Object getValueAt(int row, int col) {
        Interval interval = intervals.get(row);
        switch (col) {
        case NAME_COL: return interval;
        case LEVEL_COL: return interval.getLevel();
        case DEPTH_COL: return interval.getDepth();
        case LONG_CHILD_COUNT: return interval.getChildCount();
        case SHORT_CHILD_COUNT: return interval.getNestedShortIntervalCount();
        // Truncating division to milliseconds, so 1,999,999 ns shows as 1 ms.
        case SHORT_CHILD_DURATION: return interval.getNestedShortIntervalDurationNs() / 1000000L;
        case MAX_BRANCH_COL: return interval.getMaxBranchingFactor();
        // Relative to the trace's earliest time stamp. A start of 3,004,000,000 ns with an
        // earliest of 3,000,000,000 ns gives 4 ms.
        case START_TIME_STAMP_COL: return (interval.getStartTimeStampNs() - trace.getEarliestTimeStampNs()) / 1000000L;
        case END_TIME_STAMP_COL: return (interval.getEndTimeStampNs() - trace.getEarliestTimeStampNs()) / 1000000L;
        case END_TO_END_COL: return interval.getEndToEndDurationNs() / 1000000L;
        case INCLUSIVE_COL: return interval.getInclusiveDurationNs() / 1000000L;
        case EXCLUSIVE_COL: return interval.getExclusiveDurationNs() / 1000000L;
        // Thread 12 shows as "T12". Being text, it sorts before "T3".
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
        // Indexes the current list. A row index obtained before the last show call may now refer
        // to a different interval, or throw if the list has shrunk.
        return this.intervals.get(row);
    }
}
