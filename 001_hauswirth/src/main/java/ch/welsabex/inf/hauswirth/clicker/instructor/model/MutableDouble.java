/*
 * Holds one shared double, such as the clustering threshold ClusterPanel reads, and calls each
 * registered listener after every set, even when the value is unchanged.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import java.util.ArrayList;

/**
 * A double whose listeners are told of every set; it starts at 0.
 */
public final class MutableDouble {

  private final ArrayList<MutableObjectListener<MutableDouble>> listeners = new ArrayList<MutableObjectListener<MutableDouble>>();
  private double value;

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
    // Iterating over a copy lets a listener register further listeners during notification without
    // a ConcurrentModificationException.
    for (MutableObjectListener<MutableDouble> listener : new ArrayList<MutableObjectListener<MutableDouble>>(listeners)) {
      listener.mutated(this);
    }
  }

  public void addListener(MutableObjectListener<MutableDouble> listener) {
    listeners.add(listener);
  }
}
