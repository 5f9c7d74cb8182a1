/*
 * Moves the replay position to the time an annotation was deleted, by scanning the history in
 * order for the first DeleteAnnotationEdit whose caret id equals the annotation id. Unlike
 * creation, no replay is needed because the deletion edit carries the caret id itself. The action
 * enables itself only for a non-negative annotation id.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.DeleteAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.ui.AnnotationPopupAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

/**
 * Action to navigate to the deletion of an annotation.
 */
public final class GotoDeleteAnnotationAction extends AnnotationPopupAction {
  
  private final History history;
  private final ReplayPosition position;
  
  /**
   * Constructs an action.
   */
  public GotoDeleteAnnotationAction(History history, ReplayPosition position) {
    
    this.history = history;
    this.position = position;
    
    putValue(NAME, "Go to Delete");
    putValue(SHORT_DESCRIPTION, "Go to deletion of this annotation");
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/icons/comment_delete.png")));
    
    update();
    
    addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        update();
      }
    });
  }
  
  /**
   * Updates the presentation of the action.
   */
  private void update() {
    // Re-evaluated on every property change of this action, so it follows the annotation id set on
    // the superclass.
    setEnabled(getAnnotationId() > -1);
  }
  
  @Override
  protected void perform(int annotationId) {
    if (annotationId > -1) {
      for (HistoryEntry entry : history) {
        Edit edit = entry.getEdit();
        if (edit instanceof DeleteAnnotationEdit) {
          // Only the first matching deletion is used; if the id is never deleted in the history,
          // the loop ends and the position stays where it was.
          if (((DeleteAnnotationEdit)edit).getCaretId() == annotationId) {
            long time = entry.getTimeStamp();
            position.set(time);
            return;
          }
        }
      }
    }
  }
}
