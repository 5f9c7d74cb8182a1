package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * An attribute whose value is a boolean.
 */
public abstract class BooleanAttribute extends NodeAttribute {

	public abstract boolean evaluate(ContextTreeNode node);

	@Override
	public Object getValue(final ContextTreeNode node) {
		return evaluate(node);
	}

}
