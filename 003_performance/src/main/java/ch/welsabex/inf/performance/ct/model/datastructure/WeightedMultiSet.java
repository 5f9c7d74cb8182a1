/*
 * Holds context tree nodes with a double weight per entry, in a sorted map keyed by a comparator
 * chosen by type: either the factory's node comparator, or a subtree comparator that also matches
 * ordered direct children. The tree constructor adds every node in pre-order. Each addition adds
 * 1, or, when a metric is given, the node's "exCount" property, divided by the metric's value at
 * the root. intersect takes the smaller weight of keys found in both sets and unite the larger
 * weight of keys in either. size sums the weights, so delta compares total weights.
 */
package ch.welsabex.inf.performance.ct.model.datastructure;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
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
 * Each addition of a node adds a weight to its entry, relative to the root's value when a metric is given.
 */
public class WeightedMultiSet{

	public static final int TYPE_NODE = 0; 
	public static final int TYPE_SUBTREE = 1; 

	private final int type;
	private final long rootSamples;
	private final ContextTreeFactory factory;
	private final LongAttribute metric;
	private final TreeMap<ContextTreeNode, Double> set;
	private final Comparator<ContextTreeNode> comparator;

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
	
	private double size=-1;

	/**
	 * Builds the empty results of intersect and unite. With no root and no metric, rootSamples is
	 * 1, and these results are filled by writing the map directly rather than through add.
	 */
	private WeightedMultiSet(ContextTreeFactory factory, int type){
		this((ContextTreeNode)null,factory,null,type);
	}
	private WeightedMultiSet(ContextTreeNode root, ContextTreeFactory factory, LongAttribute metric, int type){
		this.type=type;
		this.factory=factory;
		this.metric=metric;
		// Normalises weights by the root's metric value; for example, with a root value of 200, a
		// node whose exCount is 50 contributes 0.25 per addition.
		if (root==null || metric==null) rootSamples=1; else rootSamples=metric.evaluate(root); 
		switch (type) {
			case TYPE_NODE:
				comparator=factory.getNodeComparator(); break;
			default:
				comparator=new SubTreeComparator();
		}
		this.set=new TreeMap<ContextTreeNode, Double>(comparator);
	}

	public WeightedMultiSet(ContextTree tree, ContextTreeFactory factory, LongAttribute metric, int type){
		this(tree.getRoot(),factory,metric, type);
		
		ArrayList<ContextTreeNode> list=Tree2List.getOrderedList(tree.getRoot(), factory, Tree2List.PRE_ORDER);
		for (ContextTreeNode node : list) {
			add(node);
		}
	}

	public int getMultiSetType(){
		return type;
	}

	/**
	 * @return sum of the weights of all nodes contained in this multi-set.
	 */
	public double size(){
		// add resets size to -1, so the weights are summed anew on each call.
		if (size>-1) return size;
		LinkedList<Double> values=new LinkedList<Double>(set.values());
		double sum=0;
		for (double value : values) sum+=value;
		return sum;
	}

	/**
	 * Add a node to the multi-set. The weights of repeated additions of the same node are summed.
	 */
	public void add(ContextTreeNode node){
		Double value=set.get(node);
		double metValue=1;
		if (value==null) value=0.0;
		// The metric only decides whether this branch runs; the weight itself is read from the
		// node's exCount property, cast to long.
		if (metric != null) metValue = (long) node.getPropertyValue("exCount");
		// metValue is a double, so dividing by the long rootSamples keeps the fraction.
		set.put(node, value + metValue / rootSamples);
		size=-1;
	}


	public WeightedMultiSet intersect(WeightedMultiSet another){
		WeightedMultiSet intersection=new WeightedMultiSet(factory, type);
		Set<ContextTreeNode> nodes=set.keySet();
		for (ContextTreeNode node : nodes) {
			Double value1=set.get(node);
			Double value2=another.set.get(node);
			if (value2!=null){
				intersection.set.put(node, Math.min(value1,value2));		
			}
		}
		return intersection;
	}
	public WeightedMultiSet unite(WeightedMultiSet another){
		WeightedMultiSet union=new WeightedMultiSet(factory, type);
		// The TreeSet uses this set's comparator, so nodes from both sets that compare equal
		// become one key, which takes the larger of the two weights.
		Set<ContextTreeNode> nodes=new TreeSet<ContextTreeNode>(comparator);
		nodes.addAll(set.keySet());
		nodes.addAll(another.set.keySet());
		for (ContextTreeNode node : nodes) {
			Double value1=set.get(node);
			Double value2=another.set.get(node);
			if (value1==null) value1=0.0;
			if (value2==null) value2=0.0;
			union.set.put(node, Math.max(value1,value2));
		}
		return union;
	}
	
	public static double delta(WeightedMultiSet first, WeightedMultiSet second){
		return Math.abs( first.size()-second.size() );
	}
}
