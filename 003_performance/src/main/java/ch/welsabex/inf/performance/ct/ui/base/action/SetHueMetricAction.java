/*
 * Menu action that sets the view's hue metric to its string attribute, or to null, which the
 * labels present as "off" with a constant hue.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetHueMetricAction extends AbstractAction {
  private final TreeView view;
  private final StringAttribute metric;
  
  public SetHueMetricAction(StringAttribute metric, TreeView view) {
    // Reference comparison: disabled when this attribute, or null for the off entry, is already
    // the view's hue metric.
    setEnabled(view.getHueMetric() != metric);
    putValue(NAME, metric == null ? "off" : metric.getName());
    putValue(SHORT_DESCRIPTION, metric == null ? "Constant hue" : "Compute hue based on "+metric.getDescription());
    this.metric = metric;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setHueMetric(metric);
  }
}
