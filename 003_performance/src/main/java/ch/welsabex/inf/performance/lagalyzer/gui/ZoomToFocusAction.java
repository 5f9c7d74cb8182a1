package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Zooms to the selected interval.
 */
public final class ZoomToFocusAction extends TimeAxisAction {

    public ZoomToFocusAction(final TimeAxis axis) {
        super(axis);
        putValue(Action.NAME, "Zoom to Focus");
    }

    @Override
    protected boolean computeEnabledState(final TimeAxis axis) {
        return Application.getInstance().getSelectedInterval() != null;
    }

    public void actionPerformed(final ActionEvent ev) {
        final Interval interval = Application.getInstance().getSelectedInterval();
        if (interval != null) {
            zoomToAtLeastMinimum(this, interval.getStartTimeStampNs(), interval.getEndTimeStampNs());
        }
    }

    /**
     * Zooms to [start, end], widened about its centre to at least 1,000 ns, as the animation
     * needs a target of some length.
     */
    static void zoomToAtLeastMinimum(final TimeAxisAction action, final long start, final long end) {
        final long center = start + (end - start) / 2;
        if (end - start < 1000) {
            action.zoomTo(center - 500, center + 500);
        } else {
            action.zoomTo(start, end);
        }
    }
}
