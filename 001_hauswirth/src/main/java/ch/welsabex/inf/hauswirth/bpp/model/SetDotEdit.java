/*
 * Places a caret at an offset and collapses its selection.
 */
package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Puts the caret, without selection, at an offset.
 */
public final class SetDotEdit extends Edit {

  private static final long serialVersionUID = 1L;

  private final int offset;

  public SetDotEdit(int caretId, int offset) {
    super(caretId);
    this.offset = offset;
  }

  @Override
  Response apply(Model model) {
    // Offsets past the end are cut to the text length: 10 on a 4-char text gives 4.
    model.getCaret(getCaretId()).moveTo(Math.min(offset, model.getText().length()), false);
    return new Response();
  }

  @Override
  public String toString() {
    return "offset=" + offset;
  }
}
