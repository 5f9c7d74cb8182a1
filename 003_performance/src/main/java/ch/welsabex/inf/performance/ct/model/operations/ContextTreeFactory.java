package ch.welsabex.inf.performance.ct.model.operations;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Decides which nodes of context trees count as the same node, through a total order in which 0
 * means "same node", and makes working copies of trees.
 */
public abstract class ContextTreeFactory {

	public abstract Comparator<ContextTreeNode> getNodeComparator();

	/**
	 * A new tree whose root is a deep copy of the node's subtree, without parent and without
	 * property values, so that measures may write into it.
	 */
	public ContextTree createTree(final ContextTreeNode node) {
		return new ContextTree(copy(node));
	}

	private static ContextTreeNode copy(final ContextTreeNode node) {
		final ContextTreeNode copy = new ContextTreeNode(node.getFrame());
		for (final ContextTreeNode child : node) {
			copy.addChild(copy(child));
		}
		return copy;
	}

	/** A new list of the node's own children, sorted by the node comparator. */
	public ArrayList<ContextTreeNode> getOrderedChildren(final ContextTreeNode node) {
		final ArrayList<ContextTreeNode> children = new ArrayList<ContextTreeNode>();
		for (final ContextTreeNode child : node) {
			children.add(child);
		}
		children.sort(getNodeComparator());
		return children;
	}

}
