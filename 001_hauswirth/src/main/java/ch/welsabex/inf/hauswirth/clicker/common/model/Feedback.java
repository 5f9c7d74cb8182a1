/*
 * Holds one review of a solution: an id, the solution and a fixed list of predicate names, plus
 * values, confidence, comment and trace that are set afterwards. The names array is cloned on the
 * way in and out, so callers cannot change the stored list.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A student's review of a peer's solution: a value per predicate (such as "correct"), a
 * confidence, a comment, and the trace of the review.
 */
public final class Feedback implements Serializable {

  private static final long serialVersionUID = 1L;

  private final long id;
  private final Solution solution;
  private final String[] predicateNames;
  private final HashMap<String, Boolean> predicateValues = new HashMap<String, Boolean>();
  /**
   * Null until set.
   */
  private Confidence confidence;
  private String comment;
  private Trace trace;

  public Feedback(long id, Solution solution, String[] predicateNames) {
    this.id = id;
    this.solution = solution;
    this.predicateNames = predicateNames.clone();
  }

  public long getId() {
    return id;
  }

  public Solution getSolution() {
    return solution;
  }

  public String[] getPredicateNames() {
    return predicateNames.clone();
  }

  /**
   * Any name is accepted, including one missing from predicateNames.
   */
  public void setPredicateValue(String predicateName, boolean value) {
    predicateValues.put(predicateName, value);
  }

  /**
   * False when unset.
   */
  public boolean getPredicateValue(String predicateName) {
    // An unset name reads as false, so an explicit false and a missing value look the same.
    return Boolean.TRUE.equals(predicateValues.get(predicateName));
  }

  public Confidence getConfidence() {
    return confidence;
  }

  public void setConfidence(Confidence confidence) {
    this.confidence = confidence;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setTrace(Trace trace) {
    this.trace = trace;
  }
}
