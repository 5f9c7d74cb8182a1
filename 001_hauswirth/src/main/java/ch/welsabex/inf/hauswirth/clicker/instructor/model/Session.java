package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import java.util.ArrayList;

/**
 * The steps of a session, one per posted problem, in order.
 */
public final class Session {

  private final ArrayList<Step> steps = new ArrayList<Step>();

  public synchronized int getNumberOfSteps() {
    return steps.size();
  }

  public synchronized Step getStep(int index) {
    return steps.get(index);
  }

  synchronized void addStep(Step step) {
    steps.add(step);
  }
}
