/*
 * Menu action that shows or hides the view's info overlay by setting the view's flag to its fixed
 * show value.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public final class ShowInfoOverlayAction extends AbstractAction {
  private final TreeView view;
  private final boolean  show;

  public ShowInfoOverlayAction(boolean show, TreeView view) {
    // XOR enables the action only when the overlay state differs from the target, e.g. Show is
    // greyed out while the overlay is already visible.
    setEnabled(view.getShowInfoOverlay()^show);
    putValue(NAME, show ? "Show" : "Hide");
    putValue(SHORT_DESCRIPTION, (show ? "Show" : "Hide") + " info overlay");
    this.show = show;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setShowInfoOverlay(show);
  }
}
