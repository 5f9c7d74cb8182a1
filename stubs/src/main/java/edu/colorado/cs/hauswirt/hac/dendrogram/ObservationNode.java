// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. A leaf of a
// dendrogram: one observation.
package edu.colorado.cs.hauswirt.hac.dendrogram;

public final class ObservationNode implements DendrogramNode {

  private final int observation;

  public ObservationNode(int observation) {
    this.observation = observation;
  }

  public int getObservation() {
    return observation;
  }

  public DendrogramNode getLeft() {
    return null;
  }

  public DendrogramNode getRight() {
    return null;
  }

  public int getObservationCount() {
    return 1;
  }
}
