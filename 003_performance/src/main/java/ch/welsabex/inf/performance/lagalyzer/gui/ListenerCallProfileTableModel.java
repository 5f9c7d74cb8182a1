/*
 * Table model with one row per method-call group of the current trace's listener profile, showing
 * call counts and exclusive and inclusive durations in milliseconds. The traceChanged callback
 * rebuilds the groups array from scratch and then calls fireTableDataChanged; every TableModel
 * method reads from that array. The column constants index both COLUMN_NAMES and COLUMN_CLASSES,
 * so all three must keep the same order and length.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.ListenerProfile;
import ch.welsabex.inf.performance.lagalyzer.model.MethodCallGroup;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class ListenerCallProfileTableModel extends AbstractTableModel {

    /**
     * COLS is the column count and must equal the length of both arrays below; a new column needs
     * a constant, a name and a class in matching positions.
     */
    public static final int
        KIND_COL = 0,
        PLUGIN_COL = 1,
        CLASS_COL = 2,
        METHOD_COL = 3,
        COUNT_COL = 4,
        MAX_EXCLUSIVE_COL = 5,
        AVG_EXCLUSIVE_COL = 6,
        MIN_EXCLUSIVE_COL = 7,
        TOTAL_EXCLUSIVE_COL = 8,
        MAX_INCLUSIVE_COL = 9,
        AVG_INCLUSIVE_COL = 10,
        MIN_INCLUSIVE_COL = 11,
        TOTAL_INCLUSIVE_COL = 12,
        COLS = 13;

    private static final String[] COLUMN_NAMES = {
        "",
        "Plugin",
        "Callee Class",
        "Callee Method",
        "# Calls",
        "Max Excl. [ms]",
        "Avg Excl. [ms]",
        "Min Excl. [ms]",
        "Total Excl. [ms]",
        "Max Incl. [ms]",
        "Avg Incl. [ms]",
        "Min Incl. [ms]",
        "Total Incl. [ms]"
        };
    
    /**
     * Declaring Interval for the first column lets a table use a renderer registered for
     * Interval.class in the kind column.
     */
    private static final Class[] COLUMN_CLASSES = {
        Interval.class,
        String.class,
        String.class,
        String.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        Integer.class,
        };

    /**
     * Null until the first trace arrives; getRowCount reports zero rows for that case.
     */
    private MethodCallGroup[] groups;

    public ListenerCallProfileTableModel() {
        super();
        
        Application.getInstance().addApplicationListener(
            new ApplicationListener() {
                // -----------------------------------------------------------
                // <ApplicationListener>
                
                public void traceChanged(final Trace trace) {
                    final ListenerProfile profile =
                        trace.getListenerProfile();
                    // The array is sized from getGroupNames().size() and filled in that
                    // collection's iteration order, so row order follows the profile's group-name
                    // order; the callback expects a non-null trace.
                    ListenerCallProfileTableModel.this.groups =
                        new MethodCallGroup[profile.getGroupNames().size()];
                    int i = 0;
                    for (String name: profile.getGroupNames()) {
                      final MethodCallGroup group = profile.getGroup(name);
                      ListenerCallProfileTableModel.this.groups[i++] = group;
                    }
                    // Makes attached tables drop their cached rows and query the whole model
                    // again.
                    fireTableDataChanged();
                }

                public void selectedIntervalChanged(
                    final Interval selectedInterval) {
                    // nop
                }
            });
    }
    
    /**
     * Get the group at the specified row.
     *
     * @param       row
     *              The row of the group.
     * @return      The group.
     */
    public MethodCallGroup getGroup(final int row) {
      // row is a model index, so callers with a sorted or filtered view must convert it first;
      // this must not be called before a trace has been set, as the array is still null.
      return this.groups[row];
    }

    // ------------------------------------------------------------------------
    // <TableModel>
    
    public int getColumnCount() {
      return COLS;
    }
    
    public int getRowCount() {
      if (this.groups == null) return 0;
      return this.groups.length;
    }
    
    @Override
    public String getColumnName(final int col) {
      return COLUMN_NAMES[col];
    }
    
    @Override
    public Class<?> getColumnClass(final int col) {
      return COLUMN_CLASSES[col];
    }
    
    public Object getValueAt(final int row,
                             final int col) {
      final MethodCallGroup group = this.groups[row];
      switch (col) {
        case KIND_COL:
          // Shows the group's first call as an Interval, so each group is expected to hold at
          // least one call.
          return group.getCall(0);
        case PLUGIN_COL:
          return group.getClassPath();
        case CLASS_COL:
          return group.getClassName();
        case METHOD_COL:
          return group.getMethodName();
        case COUNT_COL:
          return Integer.valueOf(group.getCallCount());
        case MAX_EXCLUSIVE_COL:
          // Nanosecond statistics are divided by Interval.NS_PER_MS to give the milliseconds named
          // in the headers.
          return group.getMaxExclusiveDurationNs() / Interval.NS_PER_MS;
        case AVG_EXCLUSIVE_COL:
          return group.getAvgExclusiveDurationNs() / Interval.NS_PER_MS;
        case MIN_EXCLUSIVE_COL:
          return group.getMinExclusiveDurationNs() / Interval.NS_PER_MS;
        case TOTAL_EXCLUSIVE_COL:
          return group.getTotalExclusiveDurationNs() / Interval.NS_PER_MS;
        case MAX_INCLUSIVE_COL:
          return group.getMaxInclusiveDurationNs() / Interval.NS_PER_MS;
        case AVG_INCLUSIVE_COL:
          return group.getAvgInclusiveDurationNs() / Interval.NS_PER_MS;
        case MIN_INCLUSIVE_COL:
          return group.getMinInclusiveDurationNs() / Interval.NS_PER_MS;
        case TOTAL_INCLUSIVE_COL:
          return group.getTotalInclusiveDurationNs() / Interval.NS_PER_MS;
        default:
          // A column index outside the constants yields an empty string.
          return "";
      }
    }
        
    // </TableModel>
    // ------------------------------------------------------------------------
    
}
