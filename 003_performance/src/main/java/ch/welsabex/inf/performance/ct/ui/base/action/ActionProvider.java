package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import javax.swing.JMenu;

/**
 * Implementations fill a menu with actions bound to one tree view.
 */
public interface ActionProvider {
  /**
   * Add the actions to {@code menu} that can be applied to {@code view}.
   */
  void addActions(TreeView view, JMenu menu);
}
