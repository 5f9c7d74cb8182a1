package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * How students identify themselves in a session.
 */
public enum Anonymity {
  ANONYMOUS, ALIAS, NAME, PASSWORD, GROUP_ALIAS, GROUP_NAME, GROUP_PICK
}
