/*
 * Serves a read-only list of traces to a Swing table, one row per trace, and computes each cell
 * from its trace when asked. setTraces replaces the list and tells every listener that all rows
 * changed.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.Trace;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class TraceListTableModel implements TableModel
{
    /**
     * These are column indexes into COLUMN_NAMES and COLUMN_CLASSES; both arrays and COLS must
     * match this order.
     */
    private static final int NAME_COL = 0;
    private static final int END_TO_END_TIME_COL = 1;
    private static final int TIME_IN_EPISODES = 2;
    private static final int TIME_IN_PROFILER = 3;
    private static final int PERCEPTIBLE_EPISODES_COL = 4;
    private static final int BOGUS_COL = 5;
    private static final int COLS = 6;

    private static final String[] COLUMN_NAMES = { "Name", "End-to-End [s]", "Episodes [s]", "Profiler [s]", "# Episodes>100ms", "Bogus" };
    private static final Class[] COLUMN_CLASSES = { String.class, Integer.class, Integer.class, Integer.class, Integer.class, Boolean.class };

    private final ArrayList<TableModelListener> listeners = new ArrayList<TableModelListener>();
    private ArrayList<Trace> traces = new ArrayList<Trace>();

    public void setTraces(ArrayList<Trace> traces)
    {
        // Keeps the caller's list itself, so later edits to that list fire no event.
        this.traces = traces;
        fireTableChanged();
    }

    public Trace getTrace(int row)
    {
        // Throws IndexOutOfBoundsException for a row outside the current list.
        return this.traces.get(row);
    }

    public int getRowCount()
    {
        return this.traces.size();
    }

    public int getColumnCount()
    {
        return COLS;
    }

    public String getColumnName(int col)
    {
        return COLUMN_NAMES[col];
    }

    public Class<?> getColumnClass(int col)
    {
        return COLUMN_CLASSES[col];
    }

    public Object getValueAt(int row, int col)
    {
        Trace trace = this.traces.get(row);
        switch (col) {
            case NAME_COL:
                return trace.getName();
            case END_TO_END_TIME_COL:
                // Divided by 10^9 and truncated to whole seconds, e.g. 2 900 000 000 gives 2.
                return (trace.getLatestTimeStampNs() - trace.getEarliestTimeStampNs()) / 1000 / 1000 / 1000;
            case TIME_IN_EPISODES:
                return trace.getLatencyDistribution().getTotalLatency() / 1000;
            case TIME_IN_PROFILER:
                return trace.getTimeSpentInProfilerNs() / 1000 / 1000 / 1000;
            case PERCEPTIBLE_EPISODES_COL:
                // Passes 100, the threshold named in the column header.
                return trace.getLatencyDistribution().getCumulativeCount(100);
            case BOGUS_COL:
                return trace.hasBogusIntervals();
            default:
                return "";
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Edits are ignored, since isCellEditable returns false for every cell.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        //nothing
    }
    
    public void addTableModelListener(TableModelListener li)
    {
        this.listeners.add(li);
    }

    public void removeTableModelListener(TableModelListener li)
    {
        this.listeners.remove(li);
    }

    private void fireTableChanged()
    {
        // An event built with only a source marks all row data as changed, so listening tables
        // re-read every cell.
        TableModelEvent ev = new TableModelEvent(this);
        for (TableModelListener li : this.listeners) {
            li.tableChanged(ev);
        }
    }

}
