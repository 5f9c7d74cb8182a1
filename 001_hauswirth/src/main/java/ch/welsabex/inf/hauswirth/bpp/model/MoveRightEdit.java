package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot one char to the right, not past the end.
 */
public final class MoveRightEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveRightEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return Math.min(text.length(), dot + 1);
  }
}
