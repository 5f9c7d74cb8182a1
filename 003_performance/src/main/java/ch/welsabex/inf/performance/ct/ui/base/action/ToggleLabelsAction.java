/*
 * Menu action that flips label display on a linear tree view and names itself after the state a
 * click would produce.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public final class ToggleLabelsAction extends AbstractAction {
  private final LinearTreeView view;

  public ToggleLabelsAction(LinearTreeView view) {
    setEnabled(true);
    // The name is fixed at construction from the state at that moment, while actionPerformed flips
    // whatever the state is when it runs.
    putValue(NAME, view.getShowLabels() ? "Hide Labels" : "Show Labels");
    putValue(SHORT_DESCRIPTION, "Toggle labels ("+view.getNodeNameAttribute().getName()+") on and off");
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setShowLabels(!view.getShowLabels());
  }
}
