package ch.welsabex.inf.hauswirth.bpp.ui;

/**
 * Told when the state of its source has changed.
 */
public interface Listener<T> {

  void stateChanged(T source);
}
