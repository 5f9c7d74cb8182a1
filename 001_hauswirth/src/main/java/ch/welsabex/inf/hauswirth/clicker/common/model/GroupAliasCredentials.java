/*
 * Credentials carrying one group alias string, fixed at construction and read through
 * getGroupAlias.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Identification by a text: groupAlias.
 */
public final class GroupAliasCredentials extends Credentials {

  private static final long serialVersionUID = 1L;

  private final String groupAlias;

  public GroupAliasCredentials(String groupAlias) {
    this.groupAlias = groupAlias;
  }

  public String getGroupAlias() {
    return groupAlias;
  }
}
