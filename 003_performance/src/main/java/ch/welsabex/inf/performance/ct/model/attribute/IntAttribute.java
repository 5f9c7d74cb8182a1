package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * An attribute whose value is a int.
 */
public abstract class IntAttribute extends NodeAttribute {

	public abstract int evaluate(ContextTreeNode node);

	@Override
	public Object getValue(final ContextTreeNode node) {
		return evaluate(node);
	}

}
