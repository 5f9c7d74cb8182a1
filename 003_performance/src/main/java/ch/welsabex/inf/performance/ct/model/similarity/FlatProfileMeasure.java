/*
 * Computes a dissimilarity between two context-tree nodes by building a tree from each through the
 * factory, storing every node's exclusive metric as an "exCount" property, then building node-type
 * weighted multisets from both trees. The result is the delta between their union and
 * intersection, halved.
 */
package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.datastructure.WeightedMultiSet;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;

public class FlatProfileMeasure implements TreeDissimilarityMeasure
{
	private final ContextTreeFactory factory;
	private final LongAttribute metric;
	
	public FlatProfileMeasure(ContextTreeFactory factory, LongAttribute metric)
	{
		this.factory = factory;
		this.metric = metric;
	}

	@Override
	public double compute(ContextTreeNode a, ContextTreeNode b)
	{
		long startTime = System.currentTimeMillis();
		System.out.print("Flat profile distance computation started...");
		
		ContextTree tree1 = factory.createTree(a);
		ContextTree tree2 = factory.createTree(b);
		
		// Exclusive counts are written on both trees before the multisets are built from them.
		setExclusiveCountProperty( tree1.getRoot() );
		setExclusiveCountProperty( tree2.getRoot() );
		
		WeightedMultiSet set1 = new WeightedMultiSet(tree1,factory, metric,WeightedMultiSet.TYPE_NODE);
		WeightedMultiSet set2 = new WeightedMultiSet(tree2,factory, metric,WeightedMultiSet.TYPE_NODE);

		double result = WeightedMultiSet.delta(set1.unite(set2), set1.intersect(set2)) /2.0;
		
		System.out.println(" ...finished in " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
		
		return result;
	}
	
	
	// stores the node's metric minus its children's metric as "exCount", recursively
	private void setExclusiveCountProperty( ContextTreeNode node )
	{
		// Example: a node with metric 10 whose children have metrics 3 and 4 gets exCount 3, while
		// a leaf's exCount equals its own metric.
		long childrenIncSum = 0;
		for( ContextTreeNode child : node )
		{
			childrenIncSum += metric.evaluate(child);
			setExclusiveCountProperty( child );
		}
		
		// If the children's metrics sum above the node's own, the stored value is negative.
		node.setPropertyValue("exCount", new Long(metric.evaluate(node) - childrenIncSum));
	}

}
