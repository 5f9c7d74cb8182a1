/*
 * Measures how different two context subtrees are as a tree edit distance found by a shortest-path
 * search. compute copies each subtree through the factory, writes a depth onto every node,
 * flattens both into pre-order lists and builds a grid graph. In that graph, vertex (i, j) means
 * the first i nodes of one list and the first j of the other are handled. Downward edges delete,
 * rightward edges insert and diagonal edges substitute. Dijkstra's search from the top-left to the
 * bottom-right corner gives the distance, which the configured conversion turns into a
 * dissimilarity. The computed flag, the search and the node sum are kept between calls so the
 * getters report on the last run.
 */
package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.datastructure.graph.GraphVertexTuple;
import ch.welsabex.inf.performance.ct.model.datastructure.graph.TreeNodeTuple;
import ch.welsabex.inf.performance.ct.model.datastructure.list.Tree2List;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;
import ch.welsabex.inf.performance.ct.model.operations.conversion.AbstractDistanceConversion;
import ch.welsabex.inf.performance.ct.model.operations.conversion.WorstCaseDistanceConversion;

import java.util.ArrayList;

import org._3pq.jgrapht.Edge;
import org._3pq.jgrapht.alg.DijkstraShortestPath;
import org._3pq.jgrapht.graph.SimpleDirectedWeightedGraph;

public final class TreeEditDistance implements TreeDissimilarityMeasure {

    public static final double WRONG_VALUE = Double.NaN;

    private final ContextTreeFactory factory;
    private final LongAttribute metric;
    /**
     * Default conversion. The worst-case variant receives the combined node count after each
     * successful compute, and a null passed to a constructor or to setConversion keeps this one.
     */
    private AbstractDistanceConversion conversion = new WorstCaseDistanceConversion();

    /**
     * Edge costs are copied onto the edges when the graph is built, so changing them through the
     * setters only affects the next compute.
     */
    private double weightInsert = 1.0;
    private double weightDelete = 1.0;
    private double weightSubstitute = 1.0;
    /**
     * Cost of a diagonal step between two nodes the factory comparator reports as equal, so
     * matching identical nodes is free by default.
     */
    private double weightSubstituteEqual = 0.0;
    private DijkstraShortestPath shortestPath;
    /**
     * Passed to the Dijkstra search as its radius; infinity leaves the search unbounded.
     */
    private double pathLengthLimit = Double.POSITIVE_INFINITY;

    private double worstCaseSumOfNodes;
    private double dissimilarity;
    /**
     * Set only when the last compute built the graph; while it is false the distance and
     * dissimilarity getters return NaN.
     */
    private boolean computed = false;

    public TreeEditDistance(ContextTreeFactory factory, LongAttribute metric) {
        this(factory, metric, null);
    }

    public TreeEditDistance(ContextTreeFactory factory, LongAttribute metric,
                    AbstractDistanceConversion conversion) {
        this.factory = factory;
        this.metric = metric;
        if (conversion != null) {
            this.conversion = conversion;
        }
    }

    public TreeEditDistance(final ContextTreeFactory factory, final LongAttribute metric,
                    final AbstractDistanceConversion conversion, final double weigthInsert,
                    final double weigthDelete, final double weigthSubstitute,
                    final double weigthSubstituteEqual) {
        this(factory, metric, conversion);
        this.weightInsert = weigthInsert;
        this.weightDelete = weigthDelete;
        this.weightSubstitute = weigthSubstitute;
        this.weightSubstituteEqual = weigthSubstituteEqual;
    }

    public TreeEditDistance(final ContextTreeFactory factory, final LongAttribute metric,
                    final AbstractDistanceConversion conversion, final double pathLengthLimit) {
        this(factory, metric, conversion);
        this.pathLengthLimit = pathLengthLimit;
    }

    public TreeEditDistance(final ContextTreeFactory factory, final LongAttribute metric,
                    final AbstractDistanceConversion conversion, final double weigthInsert,
                    final double weigthDelete, final double weigthSubstitute,
                    final double weigthSubstituteEqual, final double pathLengthLimit) {
        this(factory, metric, conversion, weigthInsert, weigthDelete, weigthSubstitute,
                        weigthSubstituteEqual);
        this.pathLengthLimit = pathLengthLimit;
    }

    /**
     * Returns the dissimilarity of the two subtrees, or NaN when the graph could not be built. On
     * success the flag and the search replace those of any earlier call.
     */
    public double compute(ContextTreeNode nodeA, ContextTreeNode nodeB)
                    throws NullPointerException {
        final long startTime = System.currentTimeMillis();
        System.out.print("Tree editing distance computation started...");

        if ((nodeA == null) || (nodeB == null)) {
            throw new NullPointerException();
        }

        // Depths are written onto the created trees before flattening because fillDepthArray reads
        // them back from the listed nodes.
        final ContextTree tree1 = this.factory.createTree(nodeA);
        final ContextTree tree2 = this.factory.createTree(nodeB);

        setDepthProperty(tree1.getRoot());
        setDepthProperty(tree2.getRoot());

        final ArrayList<ContextTreeNode> list1 = Tree2List.getOrderedList(tree1.getRoot(),
                        this.factory, Tree2List.PRE_ORDER);
        final ArrayList<ContextTreeNode> list2 = Tree2List.getOrderedList(tree2.getRoot(),
                        this.factory, Tree2List.PRE_ORDER);

        if ((list1 != null) && (list2 != null) && computeGraph(list1, list2)) {
            // With unit weights, one path always inserts along row 0 and then deletes down the
            // last column, so l1 + l2 bounds the distance. For lists of sizes 2 and 1 that bound
            // is 3.
            this.worstCaseSumOfNodes = list1.size() + list2.size();
            if (this.shortestPath != null) {
                // Only the worst-case conversion is given the node sum, as its single parameter;
                // other conversions keep their own parameters.
                if (this.conversion instanceof WorstCaseDistanceConversion) {
                    this.conversion.setParameters(new double[] { this.worstCaseSumOfNodes });
                }
                this.computed = true;
            } else {
                this.computed = false;
            }
        } else {
            this.computed = false;
        }

        if (this.computed) {
            System.out.println(" ...finished in " + (System.currentTimeMillis() - startTime) / 1000.0 + "s");
            return getLastDissimilarity();
        }
        System.out.println(" ...wrongly finished!");

        return Double.NaN;
    }

    /**
     * Builds the edit graph and prepares the search. A false from addVertex or a null from addEdge
     * stops the build and returns false, which makes compute report NaN.
     */
    @SuppressWarnings("unchecked")
    private boolean computeGraph(final ArrayList<ContextTreeNode> list1,
                    final ArrayList<ContextTreeNode> list2) {
        final SimpleDirectedWeightedGraph editDistanceGraph = new SimpleDirectedWeightedGraph();
        final int l1Size = list1.size();
        final int l2Size = list2.size();

        final int[] depth1 = new int[l1Size];
        final int[] depth2 = new int[l2Size];

        fillDepthArray(list1, depth1);
        fillDepthArray(list2, depth2);
        // +1 since a dummy node is added at the beginning
        final GraphVertexTuple[][] vertexArray = new GraphVertexTuple[l1Size + 1][l2Size + 1];

        // +1 since a dummy node is added at the beginning
        for (int i = 0; i <= l1Size; i++) {
            for (int j = 0; j <= l2Size; j++) {
                final GraphVertexTuple t = new GraphVertexTuple(i, j);
                // Row 0 and column 0 stand for an empty prefix, so only vertices with i and j
                // above zero get the node pair list1[i-1], list2[j-1].
                if ((i > 0) && (j > 0)) {
                    t.setTreeNodeTuple(new TreeNodeTuple(list1.get(i - 1), list2.get(j - 1)));
                }
                vertexArray[i][j] = t;
                if (!editDistanceGraph.addVertex(t)) {
                    return false;
                }
            }
        }
        final GraphVertexTuple firstVertex = vertexArray[0][0];
        final GraphVertexTuple lastVertex = vertexArray[l1Size][l2Size];

        // In the last column list2 is used up, so the remaining list1 nodes can only be deleted,
        // with no depth check.
        for (int i = 0; i < l1Size; i++) {
            Edge e = editDistanceGraph.addEdge(vertexArray[i][l2Size], vertexArray[i + 1][l2Size]);
            if (e == null) {
                return false;
            } else {
                e.setWeight(this.weightDelete);
            }
        }
        // In the last row list1 is used up, so the remaining list2 nodes can only be inserted,
        // again with no depth check.
        for (int j = 0; j < l2Size; j++) {
            Edge e = editDistanceGraph.addEdge(vertexArray[l1Size][j], vertexArray[l1Size][j + 1]);
            if (e == null) {
                return false;
            } else {
                e.setWeight(this.weightInsert);
            }
        }

        // Depths restrict the moves: a delete needs the list1 node at least as deep as the list2
        // node, an insert needs the reverse, and a substitution needs equal depths. For list1
        // depths [0,1], list2 depth [0] and equal roots, the path takes the free diagonal (0,0) to
        // (1,1) and then one delete down the last column, giving distance 1.
        for (int i = 0; i < l1Size; i++) {
            for (int j = 0; j < l2Size; j++) {
                if (depth1[i] >= depth2[j]) {
                    Edge e = editDistanceGraph.addEdge(vertexArray[i][j], vertexArray[i + 1][j]);
                    if (e == null) {
                        return false;
                    } else {
                        e.setWeight(this.weightDelete);
                    }
                }
                if (depth1[i] == depth2[j]) {
                    Edge e = editDistanceGraph.addEdge(vertexArray[i][j],
                                        vertexArray[i + 1][j + 1]);
                    if (e == null) {
                        return false;
                    } else {
                        // The factory comparator decides equality; a result of 0 selects the
                        // equal-substitution weight.
                        if (this.factory.getNodeComparator().compare(list1.get(i), list2.get(j)) == 0) {
                            e.setWeight(this.weightSubstituteEqual);
                        } else {
                            e.setWeight(this.weightSubstitute);
                        }
                    }
                }
                if (depth1[i] <= depth2[j]) {
                    Edge e = editDistanceGraph.addEdge(vertexArray[i][j], vertexArray[i][j + 1]);
                    if (e == null) {
                        return false;
                    } else {
                        e.setWeight(this.weightInsert);
                    }
                }
            }
        }
        // The search is created here and read later by getTreeEditDistance through getPathLength.
        this.shortestPath = new DijkstraShortestPath(editDistanceGraph, firstVertex, lastVertex,
                        this.pathLengthLimit);
        return true;
    }

    /**
     * Copies each listed node's depth into the array in list order. Every node must carry the
     * property, since a missing value fails when unboxed to int.
     */
    private void fillDepthArray(final ArrayList<ContextTreeNode> list, final int[] depthArray) {
        int i = 0;
        for (ContextTreeNode node : list) {
            depthArray[i++] = (Integer) node.getPropertyValue("depth");
        }
    }

    /**
     * Writes depths recursively, parent before children, so each child can read its parent's
     * value; the root gets 0 and each level adds 1.
     */
    private void setDepthProperty(ContextTreeNode node) {
        if (node.isRoot()) {
            node.setPropertyValue("depth", 0);
        } else {
            node.setPropertyValue("depth",
                            (Integer) node.getParent().getPropertyValue("depth") + 1);
        }
        for (ContextTreeNode child : node) {
            setDepthProperty(child);
        }
    }

    public DijkstraShortestPath getShortestPath() {
        return this.shortestPath;
    }

    public double getTreeEditDistance() {
        if (!this.computed) {
            return Double.NaN;
        }
        return this.shortestPath.getPathLength();
    }

    /**
     * Converts the distance again on each call, so a conversion set after compute changes the
     * result without a new compute. The dissimilarity field holds only the latest value.
     */
    public double getLastDissimilarity() {
        if (this.computed) {
            this.dissimilarity = 1.0 - this.conversion.convert(getTreeEditDistance());
            return this.dissimilarity;
        }
        return Double.NaN;
    }

    public AbstractDistanceConversion getConversion() {
        return this.conversion;
    }

    /**
     * A null argument keeps the current conversion. A worst-case conversion set after a successful
     * compute gets the last node sum at once, so getLastDissimilarity can use it without a new
     * compute.
     */
    public void setConversion(AbstractDistanceConversion conversion) {
        if (conversion != null) {
            this.conversion = conversion;
        }
        if ((conversion instanceof WorstCaseDistanceConversion) && this.computed) {
            conversion.setParameters(new double[] { this.worstCaseSumOfNodes });
        }
    }

    public double getWeightInsert() {
        return this.weightInsert;
    }

    public void setWeightInsert(double weightInsert) {
        this.weightInsert = weightInsert;
    }

    public double getWeightDelete() {
        return this.weightDelete;
    }

    public void setWeightDelete(double weightDelete) {
        this.weightDelete = weightDelete;
    }

    public double getWeightSubstitute() {
        return this.weightSubstitute;
    }

    public void setWeightSubstitute(double weightSubstitute) {
        this.weightSubstitute = weightSubstitute;
    }

    public double getWeightSubstituteEqual() {
        return this.weightSubstituteEqual;
    }

    public void setWeightSubstituteEqual(double weightSubstituteEqual) {
        this.weightSubstituteEqual = weightSubstituteEqual;
    }
}
