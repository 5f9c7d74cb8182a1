/*
 * Zooms the shared TimeAxis in by keeping the middle half of the visible span.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Halves the visible span about its centre, down to a span of just over 1,000 ns.
 */
public final class ZoomInAction extends TimeAxisAction {

    public ZoomInAction(final TimeAxis axis) {
        super(axis);
        putValue(Action.NAME, "Zoom In");
    }

    @Override
    protected boolean computeEnabledState(final TimeAxis axis) {
        // Integer division: the span must be at least 2,002 ns for this to hold.
        return (axis.getEndVisibleTime() - axis.getStartVisibleTime()) / 2 > 1000;
    }

    public void actionPerformed(final ActionEvent ev) {
        final TimeAxis axis = getAxis();
        if (computeEnabledState(axis)) {
            final long span = axis.getEndVisibleTime() - axis.getStartVisibleTime();
            final long center = axis.getStartVisibleTime() + span / 2;
            // E.g. visible 0 to 4,000 ns: span 4,000 and centre 2,000 give a new range of 1,000 to
            // 3,000.
            zoomTo(center - span / 4, center + span / 4);
        }
    }
}
