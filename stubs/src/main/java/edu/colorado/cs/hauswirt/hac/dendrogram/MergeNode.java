// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. The merge of two
// clusters at a dissimilarity.
package edu.colorado.cs.hauswirt.hac.dendrogram;

public final class MergeNode implements DendrogramNode {

  private final DendrogramNode left;
  private final DendrogramNode right;
  private final double dissimilarity;
  private final int observationCount;

  public MergeNode(DendrogramNode left, DendrogramNode right, double dissimilarity) {
    this.left = left;
    this.right = right;
    this.dissimilarity = dissimilarity;
    this.observationCount = left.getObservationCount() + right.getObservationCount();
  }

  public double getDissimilarity() {
    return dissimilarity;
  }

  public DendrogramNode getLeft() {
    return left;
  }

  public DendrogramNode getRight() {
    return right;
  }

  public int getObservationCount() {
    return observationCount;
  }
}
