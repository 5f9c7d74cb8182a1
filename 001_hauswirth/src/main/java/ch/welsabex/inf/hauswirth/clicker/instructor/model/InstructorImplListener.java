/*
 * Callbacks through which the instructor model reports session events; SolutionAggregator and
 * InstructorFrame implement it anonymously, each acting on only a few events and leaving the other
 * methods empty.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

/**
 * Told about the events of a session, after the model has changed.
 */
public interface InstructorImplListener {

  void problemChanged(Problem problem);

  void problemChangeConfirmed(Connection connection, Problem problem);

  void solutionReceived(Connection connection, Solution solution);

  void feedbackReceived(Feedback feedback);

  void agentConnected(Connection connection);

  void agentDisconnected(Connection connection);
}
