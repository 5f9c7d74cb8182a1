package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * A move of a caret's dot to a target that depends on the text and the dot; the mark follows
 * unless the move selects.
 */
abstract class CaretMoveEdit extends Edit {

  private static final long serialVersionUID = 1L;

  private final boolean select;

  CaretMoveEdit(int caretId, boolean select) {
    super(caretId);
    this.select = select;
  }

  abstract int target(String text, int dot);

  @Override
  final Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    caret.moveTo(target(model.getText(), caret.getDot()), select);
    return new Response();
  }

  @Override
  public String toString() {
    return "select=" + select;
  }
}
