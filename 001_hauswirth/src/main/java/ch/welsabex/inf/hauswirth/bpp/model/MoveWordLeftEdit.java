package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the start of the word before it.
 */
public final class MoveWordLeftEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveWordLeftEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    int p = dot;
    while (p > 0 && !isWordChar(text, p - 1)) {
      p--;
    }
    while (p > 0 && isWordChar(text, p - 1)) {
      p--;
    }
    return p;
  }
}
