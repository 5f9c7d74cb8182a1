/*
 * Holds the document text and its list of carets, annotations included, and keeps each caret's dot
 * and mark in step with every insert or delete. Edits change it through insert, delete and
 * addCaret, and callers read it through the getters.
 */
package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A document: its text and its carets, which include annotations, deleted ones too. It changes
 * only through edits.
 */
public final class Model implements Serializable {

  private static final long serialVersionUID = 1L;

  private final StringBuilder text = new StringBuilder();
  private final ArrayList<Caret> carets = new ArrayList<Caret>();

  public String getText() {
    return text.toString();
  }

  public int getNumberOfCarets() {
    return carets.size();
  }

  public Caret getCaret(int id) {
    return carets.get(id);
  }

  /**
   * The id is the list index. Carets are never removed from the list, so ids stay valid and are
   * never reused.
   */
  int addCaret(Caret caret) {
    carets.add(caret);
    return carets.size() - 1;
  }

  void insert(int offset, String s) {
    text.insert(offset, s);
    for (Caret caret : carets) {
      caret.setDot(shiftForInsert(caret.getDot(), offset, s.length()));
      caret.setMark(shiftForInsert(caret.getMark(), offset, s.length()));
    }
  }

  void delete(int from, int to) {
    text.delete(from, to);
    for (Caret caret : carets) {
      caret.setDot(shiftForDelete(caret.getDot(), from, to));
      caret.setMark(shiftForDelete(caret.getMark(), from, to));
    }
  }

  /**
   * Only positions strictly after the offset move: inserting 3 chars at 4 leaves 4 at 4 and moves
   * 5 to 8.
   */
  private static int shiftForInsert(int position, int offset, int length) {
    return position > offset ? position + length : position;
  }

  /**
   * Deleting [2, 5) turns 7 into 4 and 3 into 2, and leaves 2 at 2.
   */
  private static int shiftForDelete(int position, int from, int to) {
    if (position >= to) {
      return position - (to - from);
    }
    return position > from ? from : position;
  }
}
