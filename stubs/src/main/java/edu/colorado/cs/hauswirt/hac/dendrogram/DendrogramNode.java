// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. A node of a
// dendrogram: a leaf (one observation) or a merge of two nodes.
package edu.colorado.cs.hauswirt.hac.dendrogram;

public interface DendrogramNode {

  /** Null for a leaf. */
  DendrogramNode getLeft();

  /** Null for a leaf. */
  DendrogramNode getRight();

  /** 1 for a leaf, left + right for a merge. */
  int getObservationCount();
}
