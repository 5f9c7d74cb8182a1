/*
 * Renders a table cell that holds an interval as its kind icon, with no text, and any other value
 * as an empty cell.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an interval as its kind icon alone, with the kind as tooltip.
 */
public final class IntervalKindCellRenderer extends DefaultTableCellRenderer {

    private final IntervalRenderer intervalRenderer = new IntervalRenderer();

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The empty string goes to the superclass in place of the value, so the cell never shows
        // text.
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected,
            hasFocus, row, column);
        if (value instanceof Interval) {
            label.setIcon(intervalRenderer.getIcon((Interval) value));
            label.setToolTipText(((Interval) value).getKind());
        } else {
            // Icon and tooltip are both reset here because the same label is reused for every
            // cell.
            label.setIcon(null);
            label.setToolTipText(null);
        }
        return label;
    }
}
