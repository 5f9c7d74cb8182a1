/*
 * Menu action that shows or hides the view's properties overlay by setting the view's flag to its
 * fixed show value.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public final class ShowPropertiesOverlayAction extends AbstractAction {
  private final TreeView view;
  private final boolean  show;

  public ShowPropertiesOverlayAction(boolean show, TreeView view) {
    // XOR enables the action only when the current overlay state differs from the target, e.g.
    // Hide is greyed out while the overlay is already hidden.
    setEnabled(view.getShowPropertiesOverlay()^show);
    putValue(NAME, show ? "Show" : "Hide");
    putValue(SHORT_DESCRIPTION, (show ? "Show" : "Hide") + " properties overlay");
    this.show = show;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setShowPropertiesOverlay(show);
  }
}
