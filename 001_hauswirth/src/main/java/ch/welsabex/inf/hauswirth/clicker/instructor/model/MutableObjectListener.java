package ch.welsabex.inf.hauswirth.clicker.instructor.model;

/**
 * Told when an object has changed.
 */
public interface MutableObjectListener<T> {

  void mutated(T source);
}
