/*
 * Menu action that sets a tree map view's gap size to a fixed pixel width when triggered.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeMapView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetMapGapSizeAction extends AbstractAction {
  private final TreeMapView view;
  private final int width;

  public SetMapGapSizeAction(int width, TreeMapView view) {
    // Always enabled, unlike the linear gap actions, because the view's current gap is never
    // compared here.
    setEnabled(true);
    putValue(NAME, width+" pixels");
    putValue(SHORT_DESCRIPTION, "Set gap size to "+width+" pixels");
    this.width = width;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setGapSize(width);
  }
}
