package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.Serializable;

/**
 * What an editor returns for a performed edit.
 */
public class Response implements Serializable {

  private static final long serialVersionUID = 1L;

}
