/*
 * Selects the dot's whole line: the mark goes to the line start, then the dot goes past the line
 * feed. On "ab\ncd" with the dot at 1, the selection becomes [0, 3).
 */
package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Selects the line of the dot, with its line feed.
 */
public final class SelectLineEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public SelectLineEdit(int caretId) {
    super(caretId);
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    String text = model.getText();
    int end = lineEnd(text, caret.getDot());
    caret.moveTo(lineStart(text, caret.getDot()), false);
    caret.moveTo(end < text.length() ? end + 1 : end, true);
    return new Response();
  }
}
