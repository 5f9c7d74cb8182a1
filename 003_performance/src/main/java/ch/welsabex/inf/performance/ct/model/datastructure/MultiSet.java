/*
 * Counts how many times each context tree node is added. The counts live in a sorted map whose
 * notion of "same node" comes from a comparator chosen by type: either the factory's node
 * comparator, or a subtree comparator that also matches ordered direct children. The tree
 * constructor adds every node of the tree once, in pre-order, so nodes that compare equal share
 * one entry and their count grows. intersect keeps the smaller count of common keys and unite
 * keeps the larger count of all keys, each into a fresh set. size sums the counts and delta
 * compares two sizes.
 */
package ch.welsabex.inf.performance.ct.model.datastructure;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.datastructure.list.Tree2List;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Set of nodes that supports multi-membership: the same Context Tree Node can be a member multiple times.
 * This is achieved by counting the times an object is added to the set.
 */
public class MultiSet{

	public static final int TYPE_NODE = 0; 
	public static final int TYPE_SUBTREE = 1; 

	private final int type;
	private final ContextTreeFactory factory;
	private final TreeMap<ContextTreeNode, Integer> set;
	private final Comparator<ContextTreeNode> comparator;

	/**
	 * Orders by the node comparator first, then by the number of ordered children, then child by
	 * child. Children are compared only with the node comparator, so grandchildren play no part in
	 * the result.
	 */
	private class SubTreeComparator implements Comparator<ContextTreeNode>{
		@Override
		public int compare(ContextTreeNode o1, ContextTreeNode o2) {
			int r = factory.getNodeComparator().compare(o1, o2);
			if (r != 0) return r;	
			ArrayList<ContextTreeNode> list1 = factory.getOrderedChildren(o1);
			ArrayList<ContextTreeNode> list2 = factory.getOrderedChildren(o2);
			if (list1.size()!=list2.size()) return list1.size()>list2.size() ? 1 : -1;
			for (int i=0; i<list1.size(); i++){
				r = factory.getNodeComparator().compare(list1.get(i), list2.get(i));
				if (r != 0) return r;
			}
			return 0;
		}
	};
	
	private int size=-1;

	private MultiSet(ContextTreeFactory factory, int type){
		this.type=type;
		this.factory=factory;
		
		// Any type value other than TYPE_NODE selects the subtree comparator.
		switch (type) {
			case TYPE_NODE:
				comparator=factory.getNodeComparator(); break;
			default:
				comparator=new SubTreeComparator();
		}
		this.set=new TreeMap<ContextTreeNode, Integer>(comparator);
	}

	public MultiSet(ContextTree tree, ContextTreeFactory factory, int type){
		this(factory,type);
		ArrayList<ContextTreeNode> list=Tree2List.getOrderedList(tree.getRoot(), factory, Tree2List.PRE_ORDER);
		for (ContextTreeNode node : list) {
			add(node);
		}
	}

	public int getMultiSetType(){
		return type;
	}

	/**
	 * @return number of nodes contained in this multi-set, counting multi-membership times.
	 */
	public int size(){
		// add resets size to -1, so the counts are summed anew on each call; for example, counts
		// {A:2, B:1} give 3.
		if (size>-1) return size;
		LinkedList<Integer> values=new LinkedList<Integer>(set.values());
		int sum=0;
		for (int value : values) sum+=value;
		return sum;
	}

	/**
	 * Add a node to the multi-set. The number of occurrences of the same node is counted.
	 */
	public void add(ContextTreeNode node){
		Integer value=set.get(node);
		if (value==null) value=0;
		set.put(node, value+1);
		size=-1;
	}


	/**
	 * Only keys of this set are visited, and a key matches in another when the comparator calls
	 * the two nodes equal. For example, {A:2, B:1} intersected with {A:1, C:4} gives {A:1}, while
	 * unite gives {A:2, B:1, C:4} with size 7.
	 */
	public MultiSet intersect(MultiSet another){
		MultiSet intersection=new MultiSet(factory, type);
		Set<ContextTreeNode> nodes=set.keySet();
		for (ContextTreeNode node : nodes) {
			Integer value1=set.get(node);
			Integer value2=another.set.get(node);
			if (value2!=null){
				intersection.set.put(node, Math.min(value1,value2));		
			}
		}
		return intersection;
	}
	public MultiSet unite(MultiSet another){
		MultiSet union=new MultiSet(factory, type);
		// The TreeSet uses this set's comparator, so nodes of both sets that compare equal are
		// merged into one key.
		Set<ContextTreeNode> nodes=new TreeSet<ContextTreeNode>(comparator);
		nodes.addAll(set.keySet());
		nodes.addAll(another.set.keySet());
		for (ContextTreeNode node : nodes) {
			Integer value1=set.get(node);
			Integer value2=another.set.get(node);
			if (value1==null) value1=0;
			if (value2==null) value2=0;
			union.set.put(node, Math.max(value1,value2));
		}
		return union;
	}
	
	public static int delta(MultiSet first, MultiSet second){
		return Math.abs( first.size()-second.size() );
	}
}
