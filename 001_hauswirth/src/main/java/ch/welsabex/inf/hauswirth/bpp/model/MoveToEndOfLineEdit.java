package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the end of its line, before its line feed.
 */
public final class MoveToEndOfLineEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveToEndOfLineEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return lineEnd(text, dot);
  }
}
