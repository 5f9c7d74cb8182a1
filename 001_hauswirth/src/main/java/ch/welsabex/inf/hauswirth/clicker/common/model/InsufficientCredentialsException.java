package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Credentials that the session does not accept.
 */
public class InsufficientCredentialsException extends Exception {

  private static final long serialVersionUID = 1L;

  public InsufficientCredentialsException(String message) {
    super(message);
  }
}
