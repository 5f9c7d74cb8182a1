package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * A named problem without a question. Problems are equal when they are of the same class and have
 * equal names.
 */
public abstract class AbstractProblem implements Problem {

  private static final long serialVersionUID = 1L;

  private final String name;

  public AbstractProblem(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getQuestion() {
    return "";
  }

  @Override
  public boolean equals(Object other) {
    if (other == null || other.getClass() != getClass()) {
      return false;
    }
    String otherName = ((AbstractProblem) other).name;
    return name == null ? otherName == null : name.equals(otherName);
  }

  @Override
  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
