package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model;

import java.io.Serializable;

/**
 * A range of characters [start, end) in a source text. The smaller bound always comes first, so a
 * selection made right to left gives the same range. Ranges are equal by value.
 */
public final class CharacterRange implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int start;
  private final int end;

  public CharacterRange(final int start, final int end) {
    this.start = Math.min(start, end);
    this.end = Math.max(start, end);
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof CharacterRange && ((CharacterRange) other).start == start
        && ((CharacterRange) other).end == end;
  }

  @Override
  public int hashCode() {
    return 31 * start + end;
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + ")";
  }
}
