/*
 * Credentials with no data; only the class tells the kind.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

/**
 * No identification.
 */
public final class AnonymousCredentials extends Credentials {

  private static final long serialVersionUID = 1L;
}
