package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Deletes the caret's selection, or else the char before the dot.
 */
public final class BackspaceEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public BackspaceEdit(int caretId) {
    super(caretId);
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    if (!deleteSelection(model, caret) && caret.getDot() > 0) {
      model.delete(caret.getDot() - 1, caret.getDot());
    }
    return new Response();
  }
}
