package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;

/**
 * A problem posed to the students; it travels to them over RMI.
 */
public interface Problem extends Serializable {

  String getName();

  String getQuestion();

  ProblemType getProblemType();

  Solution createEmptySolution();

  boolean hasExampleSolution();

  Solution getExampleSolution();

  boolean hasUniqueSolution();
}
