package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the caret's dot to an offset, keeping its mark, so that it selects.
 */
public final class MoveDotEdit extends Edit {

  private static final long serialVersionUID = 1L;

  private final int offset;

  public MoveDotEdit(int caretId, int offset) {
    super(caretId);
    this.offset = offset;
  }

  @Override
  Response apply(Model model) {
    model.getCaret(getCaretId()).moveTo(Math.min(offset, model.getText().length()), true);
    return new Response();
  }

  @Override
  public String toString() {
    return "offset=" + offset;
  }
}
