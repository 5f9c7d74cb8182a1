package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.util.Map;

/**
 * Int attribute which value is given by an hash-map with String as keys and Integer as values.
 * <i>Example: return the day of the week given a key representing the date.</i>
 */
public final class StringToIntLookup extends IntAttribute{

	private final StringAttribute argument;
	private final String name, description;
    private final Map<String, Integer> map;
    private final int bound;

	public StringToIntLookup(StringAttribute argument, Map<String, Integer> map){
		this("lookup",argument,map);
	}
	public StringToIntLookup(String name, StringAttribute argument, Map<String, Integer> map){
		this(name, "@"+argument.getName(), argument, map);
	}
	public StringToIntLookup(String name, String description, StringAttribute argument, Map<String, Integer> map){
		this.argument=argument;
		this.name=name;
		this.description=description;
		this.map=map;
		int max=0;
		// The bound is the largest mapped value, or 0 when the map is empty or holds only negative
		// values. A null value in the map makes this throw.
		for (Integer i : map.values()) max=Math.max(max, i);
		this.bound=max;
	}

	@Override
	public int evaluate(ContextTreeNode node) {
		String key=argument.evaluate(node);
		Integer value=map.get(key);
		// The root node and keys missing from the map both yield the bound, so no result ever
		// exceeds the bound.
		if (node.getParent()==null) return bound;
		if (value==null) return bound;
		else return value;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getDescription() {
		return description;
	}
}
