package ch.welsabex.inf.hauswirth.bpp.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action of a text editor's popup menu on the annotation under the mouse. The editor sets the
 * annotation id (-1 for none) before it shows the menu, which fires a property change.
 */
public abstract class AnnotationPopupAction extends AbstractAction {

  private int annotationId = -1;

  public int getAnnotationId() {
    return annotationId;
  }

  public void setAnnotationId(int annotationId) {
    int old = this.annotationId;
    this.annotationId = annotationId;
    firePropertyChange("annotationId", old, annotationId);
  }

  protected abstract void perform(int annotationId);

  @Override
  public final void actionPerformed(ActionEvent ev) {
    perform(getAnnotationId());
  }
}
