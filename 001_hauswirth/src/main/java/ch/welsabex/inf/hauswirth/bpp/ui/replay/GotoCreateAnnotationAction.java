/*
 * Moves the replay position to the time an annotation was created. Since the history stores edits
 * rather than caret ids, perform replays every entry from the start into a fresh scratch
 * LocalEditor and stops at the first CreateAnnotationEdit after which the model's caret count
 * exceeds the annotation id; the time stamp of that entry becomes the new position. The action
 * enables itself only when a non-negative annotation id is set.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.CreateAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.Model;
import ch.welsabex.inf.hauswirth.bpp.ui.AnnotationPopupAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

/**
 * Action to navigate to the creation of an annotation.
 */
public final class GotoCreateAnnotationAction extends AnnotationPopupAction {
  
  private final History history;
  private final ReplayPosition position;
  
  /**
   * Constructs an action.
   */
  public GotoCreateAnnotationAction(History history, ReplayPosition position) {
    
    this.history = history;
    this.position = position;
    
    putValue(NAME, "Go to Create");
    putValue(SHORT_DESCRIPTION, "Go to creation of this annotation");
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/icons/comment_add.png")));
    
    // The property listener below re-runs update whenever a property of this action changes,
    // including the annotation id held by the superclass.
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
    // An annotation id of -1 means no annotation is targeted.
    setEnabled(getAnnotationId() > -1);
  }
  
  @Override
  protected void perform(int annotationId) {
    if (annotationId > -1) {
      
      System.err.println("annotationId: " + annotationId);
      
      // Replay the history on a scratch editor until the annotation's caret exists.
      LocalEditor dummyEditor = new LocalEditor();
      for (HistoryEntry entry : history) {
        Edit edit = entry.getEdit();
        dummyEditor.perform(edit);
        if (edit instanceof CreateAnnotationEdit) {
          System.err.println("Edit:     " + edit);
          Model model = dummyEditor.getModel();
          System.err.println("model.getNumberOfCarets() = " + model.getNumberOfCarets());
          // The id is treated as a caret index: for id 2, the match is the first annotation
          // creation after which the model holds at least 3 carets; if none matches, the position
          // is left unchanged.
          if (model.getNumberOfCarets() > annotationId) {
            long time = entry.getTimeStamp();
            position.set(time);
            return;
          }
        }
      }
    }
  }
}
