package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Deletes the caret's selection, or else the char after the dot.
 */
public final class DeleteEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public DeleteEdit(int caretId) {
    super(caretId);
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    if (!deleteSelection(model, caret) && caret.getDot() < model.getText().length()) {
      model.delete(caret.getDot(), caret.getDot() + 1);
    }
    return new Response();
  }
}
