/*
 * Swing action that makes the given string attribute the renderer's hue metric; setHueMetric
 * rebuilds the category-to-hue map over the current subtree.
 */
package ch.welsabex.inf.performance.ct.dot;

import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class SetDotHueMetricAction extends AbstractAction {
    private final DotRenderer renderer;
    private final StringAttribute metric;

    public SetDotHueMetricAction(StringAttribute metric, DotRenderer renderer) {
        // Disabled when this exact metric object is already in use; the check compares references,
        // not names.
        setEnabled(renderer.getHueMetric() != metric);

        putValue(Action.NAME, metric.getName());
        putValue(Action.SHORT_DESCRIPTION, "Compute hue based on " + metric.getDescription());

        this.metric = metric;
        this.renderer = renderer;
    }

    public void actionPerformed(ActionEvent ev) {
        renderer.setHueMetric(metric);
    }
}
