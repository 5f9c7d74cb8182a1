/*
 * A Java source paired with the ranges of characters a student should mark. createEmptySolution
 * builds a JavaSyntaxSolution from the problem alone, while getExampleSolution also passes the
 * stored correct ranges.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

/**
 * A Java source in which the student marks the ranges of some kind of syntax element.
 */
public final class JavaSyntaxProblem extends AbstractProblem {

  private static final long serialVersionUID = 1L;

  private final String question;
  private final String source;
  private final CharacterRange[] correctRanges;

  public JavaSyntaxProblem(final String question, final String source, final CharacterRange[] correctRanges,
      final String name) {
    super(name);
    this.question = question;
    this.source = source;
    // Only the array is cloned, which is enough because CharacterRange has only final fields.
    // Callers cannot add or swap ranges after construction.
    this.correctRanges = correctRanges.clone();
  }

  @Override
  public String getQuestion() {
    return question;
  }

  public String getSource() {
    return source;
  }

  public ProblemType getProblemType() {
    return JavaSyntaxProblemType.getInstance();
  }

  public Solution createEmptySolution() {
    return new JavaSyntaxSolution(this);
  }

  public boolean hasExampleSolution() {
    return true;
  }

  public Solution getExampleSolution() {
    // A new JavaSyntaxSolution is built on every call from the stored ranges.
    return new JavaSyntaxSolution(this, correctRanges);
  }

  public boolean hasUniqueSolution() {
    return true;
  }
}
