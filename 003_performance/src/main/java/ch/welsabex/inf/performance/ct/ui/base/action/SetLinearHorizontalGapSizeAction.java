/*
 * Menu action that sets a linear tree view's horizontal gap to a fixed pixel count, which also
 * forms its label and tooltip.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final public class SetLinearHorizontalGapSizeAction extends AbstractAction {
  private final LinearTreeView view;
  private final int            size;

  public SetLinearHorizontalGapSizeAction(int size, LinearTreeView view) {
    // Disabled when the view already uses this size, e.g. an entry for 4 is greyed out on a view
    // whose gap is 4.
    setEnabled(view.getHorizontalGapSize() != size);
    putValue(NAME, size+" pixels");
    putValue(SHORT_DESCRIPTION, "Set horizontal gap size to "+size+" pixels");
    this.size = size;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setHorizontalGapSize(size);
  }
}
