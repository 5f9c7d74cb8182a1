package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.model.EditorListener;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.Model;
import ch.welsabex.inf.hauswirth.bpp.model.Response;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.util.ArrayList;

/**
 * The document of a history at the replay position: the model a fresh editor has after
 * performing every entry stamped at or before the position. Views cannot change it: a caret
 * request gets the subject's caret 0 without creating a caret, and any other edit is ignored.
 */
public final class ReplayEditor implements Editor {

  private final History history;
  private final ReplayPosition position;
  private final LocalEditor editor = new LocalEditor();
  private final ArrayList<EditorListener> listeners = new ArrayList<EditorListener>();
  /** The number of entries performed on the private editor. */
  private int applied;

  public ReplayEditor(History history, ReplayPosition position) {
    this.history = history;
    this.position = position;
    position.addListener(new Listener<ReplayPosition>() {
      @Override
      public void stateChanged(ReplayPosition source) {
        catchUp();
      }
    });
    catchUp();
  }

  private void catchUp() {
    long time = position.get();
    if (applied > 0 && history.getEntry(applied - 1).getTimeStamp() > time) {
      editor.reset();
      applied = 0;
    }
    while (applied < history.getNumberOfEntries() && history.getEntry(applied).getTimeStamp() <= time) {
      editor.perform(history.getEntry(applied).getEdit());
      applied++;
    }
    Edit last = applied > 0 ? history.getEntry(applied - 1).getEdit() : null;
    for (EditorListener listener : new ArrayList<EditorListener>(listeners)) {
      listener.editPerformed(last, null, false);
    }
  }

  @Override
  public Response perform(Edit edit) {
    if (edit instanceof CaretCreationEdit) {
      return new CaretCreationResponse(0);
    }
    return new Response();
  }

  @Override
  public Model getModel() {
    return editor.getModel();
  }

  @Override
  public void addEditorListener(EditorListener listener) {
    listeners.add(listener);
  }
}
