package ch.welsabex.inf.performance.ct.model.operations;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.util.ArrayList;

/**
 * Union and intersection of two context trees. The roots match each other; below them, children
 * of matched nodes match where the factory's comparator gives 0. Among equal siblings, the k-th
 * of one tree (in the comparator's order, which keeps insertion order for ties) matches the k-th
 * of the other. Both operations build new trees and leave their inputs unchanged.
 */
public final class ContextTreeOperations {

	private ContextTreeOperations() {
	}

	/** Every path of either tree, with matched nodes merged into one. */
	public static ContextTree union(final ContextTree a, final ContextTree b, final ContextTreeFactory factory) {
		return new ContextTree(combine(a.getRoot(), b.getRoot(), factory, true));
	}

	/** Only the paths of matched nodes. */
	public static ContextTree intersection(final ContextTree a, final ContextTree b,
			final ContextTreeFactory factory) {
		return new ContextTree(combine(a.getRoot(), b.getRoot(), factory, false));
	}

	private static ContextTreeNode combine(final ContextTreeNode a, final ContextTreeNode b,
			final ContextTreeFactory factory, final boolean union) {
		final ContextTreeNode result = new ContextTreeNode(a.getFrame());
		final ArrayList<ContextTreeNode> as = factory.getOrderedChildren(a);
		final ArrayList<ContextTreeNode> bs = factory.getOrderedChildren(b);
		int i = 0;
		int j = 0;
		while (i < as.size() || j < bs.size()) {
			final int order = i == as.size() ? 1 : j == bs.size() ? -1
					: factory.getNodeComparator().compare(as.get(i), bs.get(j));
			if (order == 0) {
				result.addChild(combine(as.get(i++), bs.get(j++), factory, union));
			} else {
				final ContextTreeNode only = order < 0 ? as.get(i++) : bs.get(j++);
				if (union) {
					result.addChild(factory.createTree(only).getRoot());
				}
			}
		}
		return result;
	}

}
