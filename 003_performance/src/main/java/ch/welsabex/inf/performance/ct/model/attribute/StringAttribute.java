package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * An attribute whose value is a String.
 */
public abstract class StringAttribute extends NodeAttribute {

	public abstract String evaluate(ContextTreeNode node);

	@Override
	public Object getValue(final ContextTreeNode node) {
		return evaluate(node);
	}

}
