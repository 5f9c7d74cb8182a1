/*
 * Renders tree nodes with the default tree cell label. For nodes that are Interval objects, it
 * replaces the icon with the kind's coloured square from IntervalRenderer and the text with the
 * interval's kind.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows an interval node as its kind icon and kind; any other node as plain text.
 */
public final class IntervalKindTreeCellRenderer extends DefaultTreeCellRenderer {

    private final IntervalRenderer intervalRenderer = new IntervalRenderer();

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus) {
        // DefaultTreeCellRenderer configures and returns itself as the label, so the cast holds
        // and the selection and focus styling are kept; only the icon and text are overwritten
        // afterwards.
        final JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected,
            expanded, leaf, row, hasFocus);
        if (value instanceof Interval) {
            label.setIcon(intervalRenderer.getIcon((Interval) value));
            label.setText(((Interval) value).getKind());
        }
        return label;
    }
}
