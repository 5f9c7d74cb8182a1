/*
 * Holds the character ranges a student marked for a Java-syntax problem in a growable list. The
 * list starts empty or from a given array, and getRanges returns its contents as a new array on
 * each call.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ranges a student marked.
 */
public final class JavaSyntaxSolution extends AbstractSolution {

  private static final long serialVersionUID = 1L;

  private final ArrayList<CharacterRange> ranges;

  public JavaSyntaxSolution(final JavaSyntaxProblem problem) {
    this(problem, new CharacterRange[0]);
  }

  public JavaSyntaxSolution(final JavaSyntaxProblem problem, final CharacterRange[] ranges) {
    super(problem);
    // Copying Arrays.asList into a new ArrayList makes the list resizable for addRange and keeps
    // it separate from the caller's array.
    this.ranges = new ArrayList<CharacterRange>(Arrays.asList(ranges));
  }

  public void addRange(final CharacterRange range) {
    ranges.add(range);
  }

  /**
   * Removes one range equal to the given one.
   */
  public void removeRange(final CharacterRange range) {
    // ArrayList.remove(Object) matches by equals and removes only the first match, so a duplicate
    // range stays.
    ranges.remove(range);
  }

  public CharacterRange[] getRanges() {
    // A new array is returned each time, so callers cannot change the stored list through it.
    return ranges.toArray(new CharacterRange[0]);
  }
}
