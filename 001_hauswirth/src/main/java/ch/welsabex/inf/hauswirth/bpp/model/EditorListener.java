package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Told about each edit an editor performed, with its response.
 */
public interface EditorListener {

  void editPerformed(Edit edit, Response response, boolean speculative);
}
