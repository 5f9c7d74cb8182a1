/*
 * A serializable group of students known only by its name, which toString, equals and hashCode all
 * use.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;

/**
 * A named group of students; groups are equal by name.
 */
public final class Group implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;

  public Group(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    // Both names must be non-null, as hashCode also needs.
    return other instanceof Group && ((Group) other).name.equals(name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
