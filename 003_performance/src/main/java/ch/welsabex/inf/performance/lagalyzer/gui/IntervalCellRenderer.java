/*
 * Renders table cells that hold intervals as an icon plus a label, and hands any other value to
 * the default text rendering.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an interval as its kind icon and its name, or its kind when it has no name.
 */
public final class IntervalCellRenderer extends DefaultTableCellRenderer {

    private final IntervalRenderer intervalRenderer = new IntervalRenderer();

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The superclass sets colours, font and the text from the value, and the text is then
        // replaced for intervals.
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);
        if (value instanceof Interval) {
            final Interval interval = (Interval) value;
            label.setIcon(intervalRenderer.getIcon(interval));
            // An empty name falls back to the kind.
            label.setText(interval.getName().isEmpty() ? interval.getKind() : interval.getName());
        } else {
            // The renderer's label is reused for every cell, so the icon is cleared here to keep
            // one interval's icon from showing on a cell without an interval.
            label.setIcon(null);
        }
        return label;
    }
}
