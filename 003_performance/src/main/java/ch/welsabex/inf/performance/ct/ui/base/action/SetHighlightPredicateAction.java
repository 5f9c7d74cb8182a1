/*
 * Menu action that makes its boolean attribute the view's highlight predicate when triggered; the
 * attribute also supplies the entry's name and tooltip text.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetHighlightPredicateAction extends AbstractAction {
  private final TreeView view;
  private final BooleanAttribute predicate;
  
  public SetHighlightPredicateAction(BooleanAttribute predicate, TreeView view) {
    // Reference comparison: disabled only when this exact attribute instance is already the view's
    // predicate; the predicate must be non-null because its name is read next.
    setEnabled(view.getHighlightPredicate() != predicate);
    putValue(NAME, predicate.getName());
    putValue(SHORT_DESCRIPTION, "Highlight "+predicate.getDescription()+" nodes");
    this.predicate = predicate;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    view.setHighlightPredicate(predicate);
  }
}
