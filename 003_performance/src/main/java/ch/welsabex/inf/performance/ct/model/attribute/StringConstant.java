/*
 * Returns one fixed string for every node and ignores the node; the name wraps that string in
 * double quotes, so a constant of java is named "java".
 */
package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * The same string for every node.
 */
public final class StringConstant extends StringAttribute {

	private final String value;

	public StringConstant(final String value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return "\"" + value + "\"";
	}

	@Override
	public String getDescription() {
		return "StringConstant(" + value + ")";
	}

	@Override
	public String evaluate(final ContextTreeNode node) {
		return value;
	}

}
