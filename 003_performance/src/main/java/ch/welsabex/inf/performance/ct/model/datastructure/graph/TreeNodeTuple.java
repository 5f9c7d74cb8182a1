/*
 * Pairs two ContextTreeNode objects; since the inherited private fields are set only through this
 * constructor, the casting getters always succeed.
 */
package ch.welsabex.inf.performance.ct.model.datastructure.graph;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * ContextTreeNode <-> ContextTreeNode
 */

public final class TreeNodeTuple extends GenericTuple {
    public TreeNodeTuple(ContextTreeNode left, ContextTreeNode right) {
        super(left, right);
    }

    public ContextTreeNode getLeft() {
        return (ContextTreeNode) super.getLeft();
    }

    public ContextTreeNode getRight() {
        return (ContextTreeNode) super.getRight();
    }
}
