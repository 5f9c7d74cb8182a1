package ch.welsabex.inf.performance.ct.model.operations;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

import java.util.Comparator;

/**
 * Nodes are the same when their frames name the same method of the same class; they are ordered
 * by method name, then by declaring class.
 */
public final class FrameContextTreeFactory extends ContextTreeFactory {

	private static final Comparator<ContextTreeNode> COMPARATOR = new Comparator<ContextTreeNode>() {
		@Override
		public int compare(final ContextTreeNode a, final ContextTreeNode b) {
			final int byMethod = a.getFrame().getMethodName().compareTo(b.getFrame().getMethodName());
			if (byMethod != 0) {
				return byMethod;
			}
			return a.getFrame().getDeclaringClassName().compareTo(b.getFrame().getDeclaringClassName());
		}
	};

	@Override
	public Comparator<ContextTreeNode> getNodeComparator() {
		return COMPARATOR;
	}

}
