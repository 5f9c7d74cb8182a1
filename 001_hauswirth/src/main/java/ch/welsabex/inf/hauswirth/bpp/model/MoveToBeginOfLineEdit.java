package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the start of its line.
 */
public final class MoveToBeginOfLineEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveToBeginOfLineEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return lineStart(text, dot);
  }
}
