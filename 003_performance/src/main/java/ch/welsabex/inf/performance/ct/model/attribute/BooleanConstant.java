package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * The same truth value for every node: "everything" for true, "nothing" for false.
 */
public final class BooleanConstant extends BooleanAttribute {

	private final boolean value;

	public BooleanConstant(final boolean value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return value ? "everything" : "nothing";
	}

	@Override
	public String getDescription() {
		return "BooleanConstant(" + value + ")";
	}

	@Override
	public boolean evaluate(final ContextTreeNode node) {
		return value;
	}

}
