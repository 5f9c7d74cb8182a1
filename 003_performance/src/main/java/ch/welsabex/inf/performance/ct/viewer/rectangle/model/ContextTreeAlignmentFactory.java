package ch.welsabex.inf.performance.ct.viewer.rectangle.model;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * A handler returns one of these through getAlignmentFactory, or null if none was set.
 */
public interface ContextTreeAlignmentFactory {
	/* Method to create an aligned Context Tree for a given node */
	public ContextTree createAlignedScct(ContextTreeNode node, Object param);

	/* Method to clone a Context Tree Node */
	public ContextTreeNode cloneNode(ContextTreeNode node);
}
