/*
 * Adapts the aggregator's solution array to the clustering library's Experiment interface, so the
 * clusterer refers to each solution by its observation index.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

/**
 * Solutions to compare: observation i is the i-th solution.
 */
public final class SolutionExperiment implements Experiment {

  private final Solution[] solutions;

  public SolutionExperiment(Solution... solutions) {
    // Cloned so that a later change to the caller's array cannot shift which solution an index
    // names.
    this.solutions = solutions.clone();
  }

  public Solution getSolution(int observation) {
    return solutions[observation];
  }
}
