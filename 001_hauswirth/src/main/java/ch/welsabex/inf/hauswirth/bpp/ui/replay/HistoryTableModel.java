/*
 * Adapts a History to Swing's TableModel so that a JTable shows one read-only row per history
 * entry. There are four text columns: the time stamp, the caret id, the edit type and the edit's
 * own string form. The row count and the cell values are read from the history on every call, so
 * nothing is cached here. Registered listeners are kept in a list.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Shows a list of history entries.
 */
public final class HistoryTableModel implements TableModel {
    private static final int TIME_COL = 0;
    private static final int CARET_COL = 1;
    private static final int EDIT_COL = 2;
    private static final int ARGS_COL = 3;
    private static final int COLS = 4;

    private static final String[] COLUMN_NAMES = {"Time", "Caret", "Edit", "Arguments"};
    /**
     * Every column holds String, which matches the strings that getValueAt builds.
     */
    private static final Class[] COLUMN_CLASSES = {String.class, String.class, String.class, String.class};

    private final History history;
    private final ArrayList<TableModelListener> listeners;

    public HistoryTableModel(History history) {
	this.history = history;
	this.listeners = new ArrayList<TableModelListener>();
    }

    public int getRowCount() {
	return history.getNumberOfEntries();
    }

    public int getColumnCount() {
	return COLS;
    }

    public String getColumnName(int col) {
	return COLUMN_NAMES[col];
    }

    public Class<?> getColumnClass(int col) {
	return COLUMN_CLASSES[col];
    }

    /**
     * Looks up the row's entry on each call, so the row must be below getRowCount.
     */
    public Object getValueAt(int row, int col) {
	HistoryEntry entry = history.getEntry(row);
	switch(col) {
	case TIME_COL: return new TimeStamp(entry.getTimeStamp()).toString();
	case CARET_COL: return entry.getEdit().getCaretId() + "";
	// Drops a trailing "Edit" from the simple class name, so TypedCharEdit shows as TypedChar. A
	// name without that suffix stays as it is.
	case EDIT_COL: return entry.getEdit().getClass().getSimpleName().replaceFirst("Edit$", "");
	case ARGS_COL: return entry.getEdit().toString();
	default: return "";
	} }

    /**
     * No cell is editable, so JTable never passes user input to setValueAt.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
	return false;
    }

    public void setValueAt(Object value, int row, int col) {
    }

    public void addTableModelListener(TableModelListener li) {
	listeners.add(li);
    }

    public void removeTableModelListener(TableModelListener li) {
	listeners.remove(li);
    }

    private void fireTableDataChanged() {
	TableModelEvent ev = new TableModelEvent(this);
	for(TableModelListener li : listeners)
	    li.tableChanged(ev);
    }
}
