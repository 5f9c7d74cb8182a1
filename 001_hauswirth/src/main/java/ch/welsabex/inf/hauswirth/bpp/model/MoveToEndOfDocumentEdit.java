package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the end of the document.
 */
public final class MoveToEndOfDocumentEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveToEndOfDocumentEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return text.length();
  }
}
