/*
 * Dendrogram leaves name observations by index into the solutions array, so getSolution must be
 * read against the same rebuild as getDendrogram. Each rebuild replaces both fields, and listeners
 * such as ClusterPanel are notified only after both are set. getSolutionCount reports the number
 * of non-null solutions found by the latest rebuild.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

import edu.colorado.cs.hauswirt.hac.dendrogram.AgglomerativeClusterer;
import edu.colorado.cs.hauswirt.hac.dendrogram.Dendrogram;

import java.util.ArrayList;

/**
 * The current solutions of a session, clustered with their problem type's measure. It is rebuilt
 * when a problem is posted, a solution arrives or a student leaves; its listeners hear of it on
 * the event thread.
 */
public final class SolutionAggregator {

  private final InstructorImpl instructor;
  private final ArrayList<MutableObjectListener<SolutionAggregator>> listeners = new ArrayList<MutableObjectListener<SolutionAggregator>>();
  private Solution[] solutions = new Solution[0];
  /**
   * Null before the first rebuild, when no connection has a solution, or when there is no current
   * problem, so readers must check it before walking it.
   */
  private Dendrogram dendrogram;

  public SolutionAggregator(InstructorImpl instructor) {
    this.instructor = instructor;
    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(Problem problem) {
        rebuild();
      }
      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }
      public void solutionReceived(Connection connection, Solution solution) {
        rebuild();
      }
      public void feedbackReceived(Feedback feedback) {
      }
      public void agentConnected(Connection connection) {
      }
      public void agentDisconnected(Connection connection) {
        rebuild();
      }
    }, true);
  }

  private void rebuild() {
    ArrayList<Solution> current = new ArrayList<Solution>();
    // Connections that have not submitted yet are skipped. With connections A, B and C where only
    // A and C have solutions, observation 0 is A's solution and observation 1 is C's.
    for (Connection connection : instructor.getConnections()) {
      if (connection.getSolution() != null) {
        current.add(connection.getSolution());
      }
    }
    solutions = current.toArray(new Solution[0]);
    Problem problem = instructor.getCurrentProblem();
    // The observation count passed is solutions.length, and observation i of the
    // SolutionExperiment is solutions[i], which keeps leaf indices valid for getSolution.
    dendrogram = solutions.length == 0 || problem == null ? null
        : AgglomerativeClusterer.cluster(new SolutionExperiment(solutions), solutions.length,
            problem.getProblemType().createDissimilarityMeasure());
    // Iterating over a copy lets a listener register further listeners while being notified.
    for (MutableObjectListener<SolutionAggregator> listener : new ArrayList<MutableObjectListener<SolutionAggregator>>(listeners)) {
      listener.mutated(this);
    }
  }

  public void addListener(MutableObjectListener<SolutionAggregator> listener) {
    listeners.add(listener);
  }

  public Dendrogram getDendrogram() {
    return dendrogram;
  }

  public int getSolutionCount() {
    return solutions.length;
  }

  public Solution getSolution(int observation) {
    return solutions[observation];
  }
}
