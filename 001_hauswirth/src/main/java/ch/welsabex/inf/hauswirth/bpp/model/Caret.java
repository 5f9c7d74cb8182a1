package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.Serializable;

/**
 * A caret in a model: its dot, its mark (the other end of its selection), and, for an annotation,
 * the note. Carets change only through edits.
 */
public final class Caret implements Serializable {

  private static final long serialVersionUID = 1L;

  private int dot;
  private int mark;
  private final String annotation;
  private boolean deleted;

  Caret(int dot, int mark, String annotation) {
    this.dot = dot;
    this.mark = mark;
    this.annotation = annotation;
  }

  public int getDot() {
    return dot;
  }

  public int getMark() {
    return mark;
  }

  /**
   * The note of an annotation, or null for a plain caret.
   */
  public String getAnnotation() {
    return annotation;
  }

  public boolean isDeleted() {
    return deleted;
  }

  void setDot(int dot) {
    this.dot = dot;
  }

  void setMark(int mark) {
    this.mark = mark;
  }

  void moveTo(int offset, boolean select) {
    dot = offset;
    if (!select) {
      mark = offset;
    }
  }

  void delete() {
    deleted = true;
  }
}
