package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.Serializable;

/**
 * An immutable change to a Model, performed by an Editor on behalf of one caret. An edit's effect
 * depends only on the model and the edit's fields, so the same edit gives the same result on any
 * editor. Histories store edits, so these rules must stay fixed:
 * <ul>
 * <li>a change of text moves the other carets and annotations: inserting n chars at p moves each
 * position &gt; p by +n; deleting [a, b) moves positions &ge; b by -(b-a) and positions inside the
 * range to a;</li>
 * <li>carets get ids in creation order, from 0, and ids are never reused;</li>
 * <li>words are runs of letters, digits and '_'; lines end at '\n'.</li>
 * </ul>
 */
public abstract class Edit implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int caretId;

  protected Edit(int caretId) {
    this.caretId = caretId;
  }

  /**
   * The acting caret, or -1 for edits that act on no caret.
   */
  public int getCaretId() {
    return caretId;
  }

  /**
   * Applies this edit to the model.
   */
  abstract Response apply(Model model);

  /**
   * The arguments of the edit, e.g. 'a' or select=true; empty when it has none.
   */
  @Override
  public String toString() {
    return "";
  }

  /**
   * Deletes the selection of the caret, if any; returns whether there was one.
   */
  static boolean deleteSelection(Model model, Caret caret) {
    int from = Math.min(caret.getDot(), caret.getMark());
    int to = Math.max(caret.getDot(), caret.getMark());
    if (from == to) {
      return false;
    }
    model.delete(from, to);
    return true;
  }

  static boolean isWordChar(String text, int index) {
    char c = text.charAt(index);
    return Character.isLetterOrDigit(c) || c == '_';
  }

  static int lineStart(String text, int offset) {
    return text.lastIndexOf('\n', offset - 1) + 1;
  }

  static int lineEnd(String text, int offset) {
    int end = text.indexOf('\n', offset);
    return end < 0 ? text.length() : end;
  }
}
