package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * The number of leaves in a node's subtree; a leaf counts 1, so a parent's value is the sum of
 * its children's.
 */
public final class LeafCountAttribute extends LongAttribute {

	@Override
	public String getName() {
		return "leaves";
	}

	@Override
	public String getDescription() {
		return "Number of leaves in the subtree";
	}

	@Override
	public long evaluate(final ContextTreeNode node) {
		if (node.getChildCount() == 0) {
			return 1;
		}
		long leaves = 0;
		for (final ContextTreeNode child : node) {
			leaves += evaluate(child);
		}
		return leaves;
	}

}
