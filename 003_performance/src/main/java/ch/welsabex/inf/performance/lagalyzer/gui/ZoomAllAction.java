/*
 * Resets the shared TimeAxis to the full range it allows, and is enabled only while part of that
 * range is hidden. hidesSome is also ZoomOutAction's enabling test.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Shows the whole trace.
 */
public final class ZoomAllAction extends TimeAxisAction {

    public ZoomAllAction(final TimeAxis axis) {
        super(axis);
        putValue(Action.NAME, "Zoom All");
    }

    @Override
    protected boolean computeEnabledState(final TimeAxis axis) {
        return hidesSome(axis);
    }

    /** Whether part of the trace lies outside the visible span. */
    static boolean hidesSome(final TimeAxis axis) {
        // True when the visible start is after the allowed minimum or the visible end is before
        // the allowed maximum.
        return axis.getStartVisibleTime() > axis.getMinStartVisibleTime()
            || axis.getEndVisibleTime() < axis.getMaxEndVisibleTime();
    }

    public void actionPerformed(final ActionEvent ev) {
        final TimeAxis axis = getAxis();
        // The state is checked again when the action runs, so invoking it while everything is
        // visible does nothing.
        if (computeEnabledState(axis)) {
            zoomTo(axis.getMinStartVisibleTime(), axis.getMaxEndVisibleTime());
        }
    }
}
