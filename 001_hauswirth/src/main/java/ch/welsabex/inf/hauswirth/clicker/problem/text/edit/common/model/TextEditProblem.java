/*
 * Immutable description of a text-editing problem: a question, fixed header and footer code around
 * an editable body, and initial and example versions of that body. Solutions are built from it:
 * the empty solution starts from the initial body and the example solution from the example body,
 * each as a new TextEditSolution bound to this problem.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

public class TextEditProblem extends AbstractProblem {
  /**
   * The example body comes before the initial body in the parameter list, and callers must pass
   * them in that order.
   */
  public TextEditProblem(final String question,
      final String headerCode,
      final String footerCode,
      final String exampleBodyCode,
      final String initialBodyCode,
      final String name) {
    super(name);
    this.question = question;
    this.headerCode = headerCode;
    this.footerCode = footerCode;
    this.initialBodyCode = initialBodyCode;
    this.exampleBodyCode = exampleBodyCode;
  }

  public String getQuestion() {
    return question;
  }

  public String getHeaderCode() {
    return headerCode;
  }

  public String getFooterCode() {
    return footerCode;
  }

  public String getInitialBodyCode() {
    return initialBodyCode;
  }

  public String getExampleBodyCode() {
    return exampleBodyCode;
  }

  /**
   * Each call returns a new solution, so callers get separate objects that share this problem.
   */
  public Solution createEmptySolution() {
    return new TextEditSolution(this, initialBodyCode);
  }

  public Solution getExampleSolution() {
    return new TextEditSolution(this, exampleBodyCode);
  }

  public ProblemType getProblemType() {
    return TextEditProblemType.getInstance();
  }

  /**
   * An example always exists but is not the only accepted answer, because hasUniqueSolution
   * returns false.
   */
  public boolean hasExampleSolution() {
    return true;
  }

  public boolean hasUniqueSolution() {
    return false;
  }

  private final String question;
  private final String headerCode;
  private final String footerCode;

  private final String initialBodyCode;
  private final String exampleBodyCode;
}
