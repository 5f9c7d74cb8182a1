package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;

/**
 * A student's answer to a problem, with the student's confidence in it.
 */
public interface Solution extends Serializable {

  Problem getProblem();

  /**
   * Null until the student picks a level.
   */
  Confidence getConfidence();

  void setConfidence(Confidence confidence);
}
