/*
 * Menu action that sets the view's saturation metric to its long attribute, or to null, which the
 * labels present as "off" with a constant saturation.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetSaturationMetricAction extends AbstractAction {
  private final TreeView view;
  private final LongAttribute metric;
  
  public SetSaturationMetricAction(LongAttribute metric, TreeView view) {
    // Reference comparison: the entry is disabled only when this instance, or null for the off
    // entry, is already the view's metric.
    setEnabled(view.getSaturationMetric() != metric);
    putValue(NAME, metric == null ? "off" : metric.getName());
    putValue(SHORT_DESCRIPTION, metric == null ? "Constant saturation" : "Compute saturation based on "+metric.getDescription());
    this.metric = metric;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setSaturationMetric(metric);
  }
}
