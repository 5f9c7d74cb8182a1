package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Agent;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;

/**
 * A connected student: its token, name and group, its solution to the current problem and how
 * much feedback it gave on it.
 */
public final class Connection {

  private final Token token;
  private final String name;
  private final Group group;
  private final Agent agent;
  private volatile Solution solution;
  private volatile int receivedFeedbackCount;

  Connection(Token token, String name, Group group, Agent agent) {
    this.token = token;
    this.name = name;
    this.group = group;
    this.agent = agent;
  }

  public Token getToken() {
    return token;
  }

  public String getName() {
    return name;
  }

  public Group getGroup() {
    return group;
  }

  Agent getAgent() {
    return agent;
  }

  /**
   * The solution to the current problem, or null before a submission.
   */
  public Solution getSolution() {
    return solution;
  }

  void setSolution(Solution solution) {
    this.solution = solution;
  }

  /**
   * The feedback this connection gave for the current problem.
   */
  public int getReceivedFeedbackCount() {
    return receivedFeedbackCount;
  }

  void setReceivedFeedbackCount(int count) {
    this.receivedFeedbackCount = count;
  }

  @Override
  public String toString() {
    return name;
  }
}
