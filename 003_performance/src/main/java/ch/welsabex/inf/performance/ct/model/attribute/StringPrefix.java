package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * Boolean attribute that returns true if the String of one attribute starts with 
 * the String of another attribute.
 * <i>Example: if one attribute return "abcdef" and the other one returns "abc" then this attribute returns true.</i>
 */
public final class StringPrefix extends BooleanAttribute {

	private final String name;
	private final StringAttribute attribute, prefixAttribute;

	public StringPrefix(String name, StringAttribute attribute, StringAttribute prefixAttribute){
		this.name=name;
		this.attribute=attribute;
		this.prefixAttribute=prefixAttribute;
	}
	public StringPrefix(StringAttribute attribute, StringAttribute prefixAttribute){
		this.name=null;
		this.attribute=attribute;
		this.prefixAttribute=prefixAttribute;
	}

	@Override
	public String getName(){
		// Without an explicit name, the name is built from both attribute names, e.g. "method" and
		// "get" give "method=get...".
		if (name==null) return attribute.getName()+"="+prefixAttribute.getName()+"...";
		return name;
	}

	@Override
	public String getDescription() {
		return attribute.getName()+" starts with "+prefixAttribute.getName();
	}

	@Override
	public boolean evaluate(ContextTreeNode node) {
		// Both attributes are evaluated on the same node. A null from either one makes this throw
		// NullPointerException.
		return attribute.evaluate(node).startsWith(prefixAttribute.evaluate(node));
	}
}
