package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * String attribute that takes a node attribute and represent its value as string. 
 * The name of the new attribute is <i>ToString(argument_name)</i>.
 */
public final class ToString extends StringAttribute{

	private final NodeAttribute attribute;

	public ToString(NodeAttribute attribute){
		this.attribute = attribute;
	}

	@Override
	public String getName() {
		return "ToString("+attribute.getName()+")";
	}

	@Override
	public String getDescription() {
		return "ToString("+attribute.getDescription()+")";
	}

	@Override
	public String evaluate(ContextTreeNode node) {
		// Relies on the value's own toString. A null value from getValue throws
		// NullPointerException.
		return attribute.getValue(node).toString();
	}

}
