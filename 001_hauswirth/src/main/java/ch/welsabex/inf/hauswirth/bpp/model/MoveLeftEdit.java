package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot one char to the left, not before 0.
 */
public final class MoveLeftEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveLeftEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return Math.max(0, dot - 1);
  }
}
