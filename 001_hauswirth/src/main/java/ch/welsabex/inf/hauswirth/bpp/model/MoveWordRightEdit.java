package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the start of the next word.
 */
public final class MoveWordRightEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveWordRightEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    int p = dot;
    while (p < text.length() && isWordChar(text, p)) {
      p++;
    }
    while (p < text.length() && !isWordChar(text, p)) {
      p++;
    }
    return p;
  }
}
