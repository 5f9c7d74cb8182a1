/*
 * Measures the Jaccard distance between the frame sets of two subtrees. Frames are collected
 * recursively into hash sets, from every node or only from leaves depending on
 * includeInteriorNodes. The result is one minus intersection size over union size.
 */
package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.util.HashSet;

public final class FrameSetJaccardDistance implements TreeDissimilarityMeasure {

	private final boolean includeInteriorNodes;

	public FrameSetJaccardDistance(boolean includeInteriorNodes) {		
		this.includeInteriorNodes = includeInteriorNodes;
	}

	@Override
	public double compute(ContextTreeNode a, ContextTreeNode b)
	{
		long startTime = System.currentTimeMillis();
		System.out.print("Frame Set Jaccard distance computation started...");
		
		HashSet<Object> aFrames = new HashSet<Object>();
		collectNodeLabels( aFrames, a );
		HashSet<Object> bFrames = new HashSet<Object>();
		collectNodeLabels( bFrames, b );

		HashSet<Object> unionFrames = new HashSet<Object>(aFrames);
		unionFrames.addAll( bFrames );
		HashSet<Object> intersectionFrames = new HashSet<Object>(aFrames);
		intersectionFrames.retainAll( bFrames );
		// Example: frames {A,B,C} and {B,C,D} share 2 of 4, giving similarity 0.5 and distance
		// 0.5. A frame repeated within one tree counts once.
		double similarity = (double)intersectionFrames.size() / (double)unionFrames.size();

		System.out.println(" ...finished in " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
		
		return 1.0 - similarity;
	}

	
	private void collectNodeLabels( HashSet<Object> frames, ContextTreeNode node )
	{
		// A node without children is a leaf, so each subtree adds at least one frame.
		if( includeInteriorNodes || node.getChildCount() == 0 ) {
			frames.add( node.getFrame() );
		}
		for( ContextTreeNode child : node ) {
			collectNodeLabels( frames, child );
		}
	}
}
