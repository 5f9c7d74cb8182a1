package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Annotates the caret's selection with a note: a new caret with the caret's dot and mark.
 */
public final class CreateAnnotationEdit extends Edit {

  private static final long serialVersionUID = 1L;

  private final String text;

  public CreateAnnotationEdit(int caretId, String text) {
    super(caretId);
    this.text = text;
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    return new CaretCreationResponse(model.addCaret(new Caret(caret.getDot(), caret.getMark(), text)));
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return "text=" + text;
  }
}
