/*
 * Menu action that sets a tree ring view's ring width to a fixed pixel count when triggered.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeRingView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetRingWidthAction extends AbstractAction {
  private final TreeRingView view;
  private final int width;

  public SetRingWidthAction(int width, TreeRingView view) {
    // Always enabled: the view's current ring width is not checked, so the entry for the current
    // width is still offered.
    setEnabled(true);
    putValue(NAME, width+" pixels");
    putValue(SHORT_DESCRIPTION, "Set ring width to "+width+" pixels");
    this.width = width;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setRingWidth(width);
  }
}
