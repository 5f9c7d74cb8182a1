/*
 * Menu action that zooms the view to a given context tree node, with a tooltip that names the node
 * through the supplied attribute.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ZoomToAction extends AbstractAction {
  private final ContextTreeNode node;
  private final TreeView view;
  
  public ZoomToAction(String label, NodeAttribute nodeNameAttribute, ContextTreeNode node, TreeView view) {
    // A null node yields a disabled entry that has only a label, and the HTML tooltip is built
    // only for a non-null node because the name attribute reads its value from that node.
    setEnabled(node != null);
    putValue(NAME, label);
    if(node != null) {
      putValue(SHORT_DESCRIPTION, "<html>"+label+"<br><b>"+nodeNameAttribute.getValue(node)+"</b>");
    }
    this.node = node;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.zoomTo(node);
  }
}
