package ch.welsabex.inf.performance.ct.model.datastructure.graph;

/**
 * Class used to associate a graph element with a unique number.
 * Extends a GenericTuple
 * <p>
 * GraphVertexTuple ::  Integer <-> Integer
 * <p>
 * An optional TreeNodeTuple (ContextTreeNode - ContextTreeNode) can be attached.
 */
public final class GraphVertexTuple extends GenericTuple {
    /**
     * Optional pair of context tree nodes; null until setTreeNodeTuple is called.
     */
    private TreeNodeTuple treeNodeTuple;

    public GraphVertexTuple(Integer left, Integer right) {
        super(left, right);
    }

    /**
     * Boxes both ints, so new GraphVertexTuple(3, 7) prints as 3:7.
     */
    public GraphVertexTuple(int left, int right) {
        super(new Integer(left), new Integer(right));
    }

    public String toString() {
        return getLeft().toString() + ":" + getRight().toString();
    }

    /**
     * The casts hold because both constructors only store Integer values.
     */
    public Integer getLeft() {
        return (Integer) super.getLeft();
    }

    public Integer getRight() {
        return (Integer) super.getRight();
    }

    public TreeNodeTuple getTreeNodeTuple() {
        return treeNodeTuple;
    }

    public void setTreeNodeTuple(TreeNodeTuple treeNodeTuple) {
        this.treeNodeTuple = treeNodeTuple;
    }
}
