/*
 * Zooms the shared TimeAxis out to twice the visible span about its centre, clipped to the axis
 * limits.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Doubles the visible span about its centre, within the trace.
 */
public final class ZoomOutAction extends TimeAxisAction {

    public ZoomOutAction(final TimeAxis axis) {
        super(axis);
        putValue(Action.NAME, "Zoom Out");
    }

    @Override
    protected boolean computeEnabledState(final TimeAxis axis) {
        return ZoomAllAction.hidesSome(axis);
    }

    public void actionPerformed(final ActionEvent ev) {
        final TimeAxis axis = getAxis();
        if (computeEnabledState(axis)) {
            final long span = axis.getEndVisibleTime() - axis.getStartVisibleTime();
            final long center = axis.getStartVisibleTime() + span / 2;
            // E.g. visible 1,000 to 3,000 within limits 0 to 10,000: centre 2,000 and span 2,000
            // give 0 to 4,000. Near a limit the range is cut rather than shifted, so the result
            // can be less than double.
            zoomTo(Math.max(axis.getMinStartVisibleTime(), center - span),
                Math.min(axis.getMaxEndVisibleTime(), center + span));
        }
    }
}
