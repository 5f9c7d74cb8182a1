/*
 * Credentials carrying a name and a password array; the array reference is stored as passed, not
 * copied, and getName returns the name.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Identification by name and password.
 */
public final class PasswordCredentials extends Credentials {

  private static final long serialVersionUID = 1L;

  private final String name;
  private final char[] password;

  public PasswordCredentials(String name, char[] password) {
    this.name = name;
    this.password = password;
  }

  public String getName() {
    return name;
  }
}
