// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. The result of a
// clustering: the tree of merges.
package edu.colorado.cs.hauswirt.hac.dendrogram;

public final class Dendrogram {

  private final DendrogramNode root;

  public Dendrogram(DendrogramNode root) {
    this.root = root;
  }

  public DendrogramNode getRoot() {
    return root;
  }
}
