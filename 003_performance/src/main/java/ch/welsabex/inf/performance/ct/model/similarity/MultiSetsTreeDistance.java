package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.datastructure.MultiSet;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;

/**
 * This class implements the multi-set based algorithm for comparing 2 trees.
 * 
 */

public class MultiSetsTreeDistance implements TreeDissimilarityMeasure {

	private ContextTreeFactory factory;
	private int normalization = 0;	
	private int computation = 0;
	
	public static final int NORM_SUM = 0;
	public static final int NORM_UNION = 1;
	
	public static final int COMP_NODES = 1;
	public static final int COMP_TREE = 2;


	public MultiSetsTreeDistance(ContextTreeFactory factory, LongAttribute metric) {
		this.factory = factory;
		
	}	
	
	public void setNormalizationFactor(int type)
	{
		normalization = type;
	}
	
	public void setComputationType(int type)
	{
		computation = type;
	}


	@Override
	public double compute(ContextTreeNode a, ContextTreeNode b)
	{
		long startTime = System.currentTimeMillis();
		System.out.print("Multi-sets distance computation started...");
		//
		//create the two multisets corresponding to the two input trees
		MultiSet set1 = new MultiSet(factory.createTree(a),factory,MultiSet.TYPE_NODE);
		MultiSet set2 = new MultiSet(factory.createTree(b),factory,MultiSet.TYPE_NODE);

		// Each pass is normalized by the combined sizes of its two multisets.
		double result = MultiSet.delta(set1.unite(set2), set1.intersect(set2))/
				(double)(set1.size()+set2.size());

		
		
		// The trees are rebuilt for a second pass as multi-sets of subtrees, and the two
		// normalized results are averaged below.
		set1 = new MultiSet(factory.createTree(a),factory,MultiSet.TYPE_SUBTREE);
		set2 = new MultiSet(factory.createTree(b),factory,MultiSet.TYPE_SUBTREE);
		
		result += MultiSet.delta(set1.unite(set2), set1.intersect(set2))/
		(double)(set1.size()+set2.size());
				
		// average of the distances for both multi-set types
		result /= 2;
		
		System.out.println(" ...finished in " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
		
		return result;
	}




}
