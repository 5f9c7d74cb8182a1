/*
 * Contract for measures that return a dissimilarity score between two context-tree nodes.
 */
package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

public interface TreeDissimilarityMeasure {
	double compute( ContextTreeNode a, ContextTreeNode b );
}
