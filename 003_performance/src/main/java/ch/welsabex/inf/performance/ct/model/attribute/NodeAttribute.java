package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * A named value computed for each node of a context tree.
 */
public abstract class NodeAttribute {

	public abstract String getName();

	public abstract String getDescription();

	/** The value for the node; never null. */
	public abstract Object getValue(ContextTreeNode node);

}
