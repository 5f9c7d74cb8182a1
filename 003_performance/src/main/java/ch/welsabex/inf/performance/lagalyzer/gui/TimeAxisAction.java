/*
 * Base for Swing actions tied to one axis: the enabled state is recomputed once at construction
 * and on every axis change, and zooming goes through the animated path.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.util.Listener;

import javax.swing.AbstractAction;

public abstract class TimeAxisAction extends AbstractAction {
    private final TimeAxis axis;

    public TimeAxisAction(TimeAxis axis) {
        this.axis = axis;
        axis.addListener(new Listener<TimeAxis>() {
            public void stateChanged(TimeAxis source) {
                TimeAxisAction.this.updateEnabledState();
            }
        });
        // This runs before any subclass constructor body, so computeEnabledState must not rely on
        // subclass fields.
        this.updateEnabledState();
    }

    /**
     * Also called by the view for actions whose state depends on more than the axis.
     */
    final void updateEnabledState() {
        this.setEnabled(computeEnabledState(this.axis));
    }

    protected final TimeAxis getAxis() { return this.axis; }
    protected abstract boolean computeEnabledState(TimeAxis axis);
    protected final void zoomTo(final long newStart, final long newEnd) {
        this.axis.animatedZoomTo(newStart, newEnd);
    }
}
