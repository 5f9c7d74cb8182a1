package ch.welsabex.inf.hauswirth.bpp.model;

import java.util.ArrayList;

/**
 * An editor on a model in this JVM. Listeners hear each edit on the performing thread before
 * perform returns.
 */
public final class LocalEditor implements Editor {

  private final ArrayList<EditorListener> listeners = new ArrayList<EditorListener>();
  private Model model = new Model();

  @Override
  public Response perform(Edit edit) {
    Response response = edit.apply(model);
    for (EditorListener listener : new ArrayList<EditorListener>(listeners)) {
      listener.editPerformed(edit, response, false);
    }
    return response;
  }

  @Override
  public Model getModel() {
    return model;
  }

  @Override
  public void addEditorListener(EditorListener listener) {
    listeners.add(listener);
  }

  /**
   * Empties the text and removes all carets, so the next caret gets id 0; listeners stay.
   */
  public void reset() {
    model = new Model();
  }
}
