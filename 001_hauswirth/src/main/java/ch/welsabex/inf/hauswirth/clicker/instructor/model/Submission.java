/*
 * Immutable record pairing a solution with its sender's token and name. SolutionTableModel shows
 * the name and confidence, and matches feedback to the submission by token.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;

/**
 * A solution as it arrived from a connection.
 */
public final class Submission {

  private final Token token;
  private final String name;
  private final Solution solution;

  public Submission(Token token, String name, Solution solution) {
    this.token = token;
    this.name = name;
    this.solution = solution;
  }

  public Token getToken() {
    return token;
  }

  public String getName() {
    return name;
  }

  public Solution getSolution() {
    return solution;
  }
}
