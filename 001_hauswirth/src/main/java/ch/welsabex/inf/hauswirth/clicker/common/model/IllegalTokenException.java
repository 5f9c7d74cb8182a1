package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * A token that belongs to no connection.
 */
public class IllegalTokenException extends Exception {

  private static final long serialVersionUID = 1L;

  public IllegalTokenException(String message) {
    super(message);
  }
}
