/*
 * Credentials carrying one name, stored as given, null included, and returned unchanged by
 * getName.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Identification by a text: name.
 */
public final class NameCredentials extends Credentials {

  private static final long serialVersionUID = 1L;

  private final String name;

  public NameCredentials(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
