package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the same column on the line above, cut to its length; to 0 on the first line.
 */
public final class MoveUpEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveUpEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    int start = lineStart(text, dot);
    if (start == 0) {
      return 0;
    }
    int above = lineStart(text, start - 1);
    return above + Math.min(dot - start, start - 1 - above);
  }
}
