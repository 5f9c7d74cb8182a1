package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * What identifies a connected student in later calls: a random value, equal by value.
 */
public final class Token implements Serializable {

  private static final long serialVersionUID = 1L;
  private static final SecureRandom RANDOM = new SecureRandom();

  private final long value = RANDOM.nextLong();

  @Override
  public boolean equals(Object other) {
    return other instanceof Token && ((Token) other).value == value;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(value);
  }

  @Override
  public String toString() {
    return Long.toHexString(value);
  }
}
