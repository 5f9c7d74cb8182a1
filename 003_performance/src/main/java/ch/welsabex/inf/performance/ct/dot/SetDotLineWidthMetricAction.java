/*
 * Swing action that sets the attribute behind pen widths and size percentages; setLineWidthMetric
 * only stores it, and the effect appears at the next render.
 */
package ch.welsabex.inf.performance.ct.dot;

import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class SetDotLineWidthMetricAction extends AbstractAction {
    private final DotRenderer renderer;
    private final LongAttribute metric;

    public SetDotLineWidthMetricAction(LongAttribute metric, DotRenderer renderer) {
        // Disabled when this very metric object is already the renderer's line width metric; the
        // check compares references.
        setEnabled(renderer.getLineWidthMetric() != metric);

        putValue(Action.NAME, metric.getName());
        putValue(Action.SHORT_DESCRIPTION, "Compute line width based on " + metric.getDescription());

        this.metric = metric;
        this.renderer = renderer;
    }

    public void actionPerformed(ActionEvent ev) {
        renderer.setLineWidthMetric(metric);
    }
}
