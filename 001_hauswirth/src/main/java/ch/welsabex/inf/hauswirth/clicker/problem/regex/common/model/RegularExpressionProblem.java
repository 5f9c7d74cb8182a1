package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

/**
 * An object of this class represents a regular expression problem.
 * In particular, it holds a source text to which a given regular expression
 * pattern has to be applied. The pattern will match a part of the source text.
 * 
 */
public final class RegularExpressionProblem extends AbstractProblem {

  /**
   * Text and pattern never change after construction, and equals and hashCode rely on them
   * together with the state compared by AbstractProblem.
   */
  private final String text;
  private final String pattern;

  /**
   * A constructor for instances of this class.
   * 
   * @param text The text.
   * @param pattern The pattern.
   * @param name The name of the problem.
   * @see #getText()
   * @see #getPattern()
   */
  public RegularExpressionProblem(final String text, final String pattern, final String name) {
    super(name);
    this.text = text;
    this.pattern = pattern;
  }

  public ProblemType getProblemType() {
    return RegularExpressionProblemType.getInstance();
  }

  /**
   * Gets the text of this regular expression problem.
   * 
   * @return The text of this regular expression problem.
   */
  public String getText() {
    return text;
  }

  /**
   * Gets the pattern of this regular expression problem.
   * 
   * @return The pattern of this regular expression problem.
   */
  public String getPattern() {
    return pattern;
  }

  public Solution createEmptySolution() {
    // Runs the pattern against the text only to size the group ranges, so an invalid pattern still
    // throws here. No match is needed for an empty solution.
    return new RegularExpressionSolution(this, false);
  }

  public boolean hasExampleSolution() {
    return true;
  }

  public Solution getExampleSolution() {
    // Builds a new completed solution on every call, which requires the pattern to match somewhere
    // in the text.
    return new RegularExpressionSolution(this, true);
  }

  public boolean hasUniqueSolution() {
    return true;
  }
  
  @Override
  public boolean equals(final Object other) {
    if( super.equals(other) && other instanceof RegularExpressionProblem && 
        ((RegularExpressionProblem)other).text.equals(text) &&
        ((RegularExpressionProblem)other).pattern.equals(pattern) ) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Text and pattern must not be null, since both equals and hashCode dereference them.
    return super.hashCode() ^ text.hashCode() ^ pattern.hashCode();
  }

}
