package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.util.Collection;

/**
 * How sure a student is of a solution, from a guess to certain. Names follow "My solution is: ".
 */
public enum Confidence {

  GUESS("a guess", 0.0),
  UNSURE("probably wrong", 0.25),
  MAYBE("maybe right", 0.5),
  LIKELY("probably right", 0.75),
  CERTAIN("certainly right", 1.0);

  private final String name;
  private final double value;

  private Confidence(String name, double value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  /**
   * A value in [0, 1].
   */
  public double getValue() {
    return value;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * The average value of the given levels, skipping nulls; 0 when there are none.
   */
  public static double getAverageConfidence(Collection<Confidence> confidences) {
    double sum = 0;
    int count = 0;
    for (Confidence confidence : confidences) {
      if (confidence != null) {
        sum += confidence.value;
        count++;
      }
    }
    return count == 0 ? 0 : sum / count;
  }
}
