package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * The response to an edit that created a caret: the new caret's id.
 */
public class CaretCreationResponse extends Response {

  private static final long serialVersionUID = 1L;

  private final int caretId;

  public CaretCreationResponse(int caretId) {
    this.caretId = caretId;
  }

  public int getCaretId() {
    return caretId;
  }
}
