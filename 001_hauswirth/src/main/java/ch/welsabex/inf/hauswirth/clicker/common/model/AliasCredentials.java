/*
 * Credentials carrying one alias string, fixed at construction.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Identification by a text: alias.
 */
public final class AliasCredentials extends Credentials {

  private static final long serialVersionUID = 1L;

  private final String alias;

  public AliasCredentials(String alias) {
    this.alias = alias;
  }

  public String getAlias() {
    return alias;
  }
}
