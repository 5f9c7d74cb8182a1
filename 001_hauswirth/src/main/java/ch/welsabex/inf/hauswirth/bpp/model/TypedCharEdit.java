package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Replaces the caret's selection, if any, by a char, and puts the caret after it.
 */
public final class TypedCharEdit extends Edit {

  private static final long serialVersionUID = 1L;

  private final char c;

  public TypedCharEdit(int caretId, char c) {
    super(caretId);
    this.c = c;
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    deleteSelection(model, caret);
    int dot = caret.getDot();
    model.insert(dot, String.valueOf(c));
    caret.moveTo(dot + 1, false);
    return new Response();
  }

  @Override
  public String toString() {
    switch (c) {
      case '\n':
        return "'\\n'";
      case '\t':
        return "'\\t'";
      default:
        return "'" + c + "'";
    }
  }
}
