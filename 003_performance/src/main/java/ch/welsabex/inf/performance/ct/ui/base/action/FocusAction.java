/*
 * Menu action that sets the view's focus mode to its fixed flag: true focuses all nodes with the
 * same method, false focuses only the selected node.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FocusAction extends AbstractAction {
  private final TreeView view;
  private final boolean  same;

  public FocusAction(boolean same, TreeView view) {
    // XOR enables the action only when the view's current mode differs from this flag, so the
    // entry for the active mode is greyed out.
    setEnabled(view.getFocusSame()^same);
    putValue(NAME, same ? "Same" : "Selected");
    putValue(SHORT_DESCRIPTION, "Focus "+(same ? " all nodes with same method" : " selected node"));
    this.same = same;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setFocusSame(same);
  }
}
