/*
 * Zooms the shared TimeAxis to the hull of the application's interval selection, from the earliest
 * start to the latest end. Short spans are widened through ZoomToFocusAction.zoomToAtLeastMinimum.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelection;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Zooms to the span of the selected intervals.
 */
public final class ZoomToSelectionAction extends TimeAxisAction {

    public ZoomToSelectionAction(final TimeAxis axis) {
        super(axis);
        putValue(Action.NAME, "Zoom to Selection");
    }

    @Override
    protected boolean computeEnabledState(final TimeAxis axis) {
        return Application.getInstance().getIntervalSelection().size() > 0;
    }

    public void actionPerformed(final ActionEvent ev) {
        final IntervalSelection selection = Application.getInstance().getIntervalSelection();
        if (selection.size() > 0) {
            // Starting from the extremes lets the first interval set both bounds; the size check
            // above ensures at least one interval replaces them.
            long start = Long.MAX_VALUE;
            long end = Long.MIN_VALUE;
            for (int i = 0; i < selection.size(); i++) {
                start = Math.min(start, selection.get(i).getStartTimeStampNs());
                end = Math.max(end, selection.get(i).getEndTimeStampNs());
            }
            // E.g. intervals 100–400 and 300–500 ns give 100 to 500, a span of 400 below 1,000, so
            // the target becomes 300 ± 500, that is −200 to 800.
            ZoomToFocusAction.zoomToAtLeastMinimum(this, start, end);
        }
    }
}
