/*
 * Swing action that sets the saturation attribute; setSaturationMetric recomputes the maximum over
 * the current subtree, and each node's saturation is scaled against that maximum.
 */
package ch.welsabex.inf.performance.ct.dot;

import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class SetDotSaturationMetricAction extends AbstractAction {
    private final DotRenderer renderer;
    private final LongAttribute metric;

    public SetDotSaturationMetricAction(LongAttribute metric, DotRenderer renderer) {
        // Disabled when this very metric object is already the renderer's saturation metric; the
        // check compares references.
        setEnabled(renderer.getSaturationMetric() != metric);

        putValue(Action.NAME, metric.getName());
        putValue(Action.SHORT_DESCRIPTION, "Compute saturation based on " + metric.getDescription());

        this.metric = metric;
        this.renderer = renderer;
    }

    public void actionPerformed(ActionEvent ev) {
        renderer.setSaturationMetric(metric);
    }
}
