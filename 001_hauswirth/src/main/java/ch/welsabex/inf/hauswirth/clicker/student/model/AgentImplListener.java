package ch.welsabex.inf.hauswirth.clicker.student.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;

/**
 * Told about the instructor's calls to a student's agent.
 */
public interface AgentImplListener {

  void problemChanged();

  void feedbackRequested(Feedback feedback);

  void sessionEnded();
}
