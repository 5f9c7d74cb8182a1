package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;

/**
 * What a student gives to connect; the kind must match the session's anonymity.
 */
public abstract class Credentials implements Serializable {

  private static final long serialVersionUID = 1L;
}
