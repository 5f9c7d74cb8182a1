/*
 * Menu action that sets a linear tree view's vertical gap to a fixed pixel count, which also forms
 * its label and tooltip.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final public class SetLinearVerticalGapSizeAction extends AbstractAction {
  private final LinearTreeView view;
  private final int            size;

  public SetLinearVerticalGapSizeAction(int size, LinearTreeView view) {
    // Disabled when the size equals the view's current vertical gap, so the current choice cannot
    // be picked again.
    setEnabled(view.getVerticalGapSize() != size);
    putValue(NAME, size+" pixels");
    putValue(SHORT_DESCRIPTION, "Set vertical gap size to "+size+" pixels");
    this.size = size;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setVerticalGapSize(size);
  }
}
