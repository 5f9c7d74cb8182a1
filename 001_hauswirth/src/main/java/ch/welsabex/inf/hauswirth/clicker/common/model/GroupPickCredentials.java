/*
 * Credentials carrying a group name like GroupNameCredentials, but as a separate class, so the two
 * can be told apart by type.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * Identification by a text: groupName.
 */
public final class GroupPickCredentials extends Credentials {

  private static final long serialVersionUID = 1L;

  private final String groupName;

  public GroupPickCredentials(String groupName) {
    this.groupName = groupName;
  }

  public String getGroupName() {
    return groupName;
  }
}
