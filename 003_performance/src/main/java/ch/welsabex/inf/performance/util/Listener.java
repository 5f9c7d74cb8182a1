package ch.welsabex.inf.performance.util;

/**
 * Told when the state of its source has changed.
 */
public interface Listener<T> {

	void stateChanged(T source);

}
