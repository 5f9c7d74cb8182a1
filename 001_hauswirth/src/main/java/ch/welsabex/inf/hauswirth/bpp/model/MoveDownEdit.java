package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the same column on the line below, cut to its length; to the end on the last line.
 */
public final class MoveDownEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveDownEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    int end = lineEnd(text, dot);
    if (end == text.length()) {
      return end;
    }
    int below = end + 1;
    return below + Math.min(dot - lineStart(text, dot), lineEnd(text, below) - below);
  }
}
