package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Moves the dot to the start of the document.
 */
public final class MoveToBeginOfDocumentEdit extends CaretMoveEdit {

  private static final long serialVersionUID = 1L;

  public MoveToBeginOfDocumentEdit(int caretId, boolean select) {
    super(caretId, select);
  }

  @Override
  int target(String text, int dot) {
    return 0;
  }
}
