package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * An attribute whose value is a long.
 */
public abstract class LongAttribute extends NodeAttribute {

	public abstract long evaluate(ContextTreeNode node);

	@Override
	public Object getValue(final ContextTreeNode node) {
		return evaluate(node);
	}

}
