package ch.welsabex.inf.performance.ct.model.datastructure.list;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;

import java.util.ArrayList;

/**
 * Class for converting structure  from Tree to Pre, In, Post order
 * - PRE_ORDER	::  Parent, Children
 * - IN_ORDER	::  not implemented, yields an empty list
 * - POST_ORDER	::  Children, Parent
 * The root node itself is never added to the list.
 */
public final class Tree2List {

	/**
	 * Traversal codes accepted by getOrderedList.
	 */
	public static final int PRE_ORDER = 0;
	public static final int IN_ORDER = 1;
	public static final int POST_ORDER = 2;


	/**
	 * Returns null for a null root or an unknown traversing value; IN_ORDER gives an empty list.
	 */
	public static ArrayList<ContextTreeNode> getOrderedList(ContextTreeNode root, ContextTreeFactory factory, int traversing) {
		if (root == null)
			return null;

		ArrayList<ContextTreeNode> sequence = new ArrayList<>();
		switch (traversing) {
			case PRE_ORDER:
				preOrderList(sequence, root, factory);
				break;
			case IN_ORDER:
				// in-order traversal is not implemented; the list stays empty
				break;
			case POST_ORDER:
				postOrderList(sequence, root, factory);
				break;
			default:
				return null;
		}

		return sequence;
	}


	private static void preOrderList(ArrayList<ContextTreeNode> where, ContextTreeNode root, ContextTreeFactory factory) {
		// The root itself is skipped, but its descendants are still visited.
		if (!root.isRoot())
			where.add(root);

		// The list follows the order in which the factory returns children.
		ArrayList<ContextTreeNode> list = factory.getOrderedChildren(root);
		for (ContextTreeNode node : list) {
			preOrderList(where, node, factory);
		}
	}


	// not implemented
	public static void inOrderList(ArrayList<ContextTreeNode> where, ContextTreeNode root, ContextTreeFactory factory) {
	}


	/**
	 * Appends to the given list, so each node lands after all of its descendants.
	 */
	public static void postOrderList(ArrayList<ContextTreeNode> where, ContextTreeNode root, ContextTreeFactory factory) {
		ArrayList<ContextTreeNode> list = factory.getOrderedChildren(root);
		for (ContextTreeNode node : list) {
			postOrderList(where, node, factory);
		}
		if (!root.isRoot())
			where.add(root);
	}

}
