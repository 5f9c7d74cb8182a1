/*
 * Menu action that sets the view's size metric to its long attribute when triggered.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetSizeMetricAction extends AbstractAction {
  private final TreeView view;
  private final LongAttribute metric;
  
  public SetSizeMetricAction(LongAttribute metric, TreeView view) {
    // Unlike the hue and saturation actions there is no null branch, because the metric's name and
    // description are read directly, so the metric must be non-null; enabling uses a reference
    // comparison.
    setEnabled(view.getSizeMetric() != metric);
    putValue(NAME, metric.getName());
    putValue(SHORT_DESCRIPTION, "Compute size based on "+metric.getDescription());
    this.metric = metric;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setSizeMetric(metric);
  }
}
