/*
 * Base for solutions: the problem is fixed at construction, while the confidence starts as null
 * and may be set or changed later.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * A solution that holds its problem and confidence.
 */
public abstract class AbstractSolution implements Solution {

  private static final long serialVersionUID = 1L;

  private final Problem problem;
  private Confidence confidence;

  public AbstractSolution(Problem problem) {
    this.problem = problem;
  }

  public Problem getProblem() {
    return problem;
  }

  public Confidence getConfidence() {
    return confidence;
  }

  public void setConfidence(Confidence confidence) {
    this.confidence = confidence;
  }
}
