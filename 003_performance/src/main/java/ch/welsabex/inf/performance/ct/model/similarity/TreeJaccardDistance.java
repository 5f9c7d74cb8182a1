/*
 * Computes a Jaccard-style distance between two subtrees. Both are copied through the factory and
 * combined into a union tree and an intersection tree. The metric evaluated at each root gives the
 * two sizes whose ratio is the similarity, and the result is one minus that ratio.
 */
package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeOperations;

public final class TreeJaccardDistance implements TreeDissimilarityMeasure {
    private final ContextTreeFactory factory;
    private final LongAttribute metric;

    public TreeJaccardDistance(ContextTreeFactory factory, LongAttribute metric) {
        this.factory = factory;
        this.metric = metric;
    }

    public double compute(ContextTreeNode nodeA, ContextTreeNode nodeB) {
        long startTime = System.currentTimeMillis();
        System.out.print("Tree Jaccard distance computation started...");

        ContextTree aTree = this.factory.createTree(nodeA);
        ContextTree bTree = this.factory.createTree(nodeB);
        ContextTree unionTree = ContextTreeOperations.union(aTree, bTree, this.factory);
        ContextTree intersectionTree = ContextTreeOperations.intersection(aTree, bTree,
                        this.factory);
        long unionValue = this.metric.evaluate(unionTree.getRoot());
        long intersectionValue = this.metric.evaluate(intersectionTree.getRoot());
        // The long is widened to double before the division, so a zero union yields NaN or
        // infinity rather than an exception. With 30 shared and 120 in the union, similarity is
        // 0.25 and the method returns 0.75.
        double similarity = (double) intersectionValue / unionValue;

        System.out.println(" ...finished in " + (System.currentTimeMillis() - startTime) / 1000.0 + "s");
        return 1.0 - similarity;
    }
}
