/*
 * Grows a range from the dot across word chars in both directions and selects it.
 */
package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Selects the word at the dot, or nothing when there is none.
 */
public final class SelectWordEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public SelectWordEdit(int caretId) {
    super(caretId);
  }

  @Override
  Response apply(Model model) {
    Caret caret = model.getCaret(getCaretId());
    String text = model.getText();
    int start = caret.getDot();
    int end = caret.getDot();
    while (start > 0 && isWordChar(text, start - 1)) {
      start--;
    }
    while (end < text.length() && isWordChar(text, end)) {
      end++;
    }
    // The mark is set first and the dot second. With no word char beside the dot, the selection is
    // empty.
    caret.moveTo(start, false);
    caret.moveTo(end, true);
    return new Response();
  }
}
