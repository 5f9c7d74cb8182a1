package ch.welsabex.inf.performance.ct;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.lagalyzer.model.StackFrame;

import java.util.Iterator;

/**
 * Builds the tests' trees through the model API; nodes are named by method. The samples
 * src/test/resources/ct/a.sct and b.sct hold a() and b(), written by writeSerializedCt.
 */
public final class CtTrees {

	public static ContextTreeNode node(final String method, final ContextTreeNode... children) {
		final ContextTreeNode node = new ContextTreeNode(new StackFrame(method, "demo.C"));
		for (final ContextTreeNode child : children) {
			node.addChild(child);
		}
		return node;
	}

	public static ContextTreeNode root(final ContextTreeNode... children) {
		final ContextTreeNode root = new ContextTreeNode(ContextTreeNode.ROOT_FRAME);
		for (final ContextTreeNode child : children) {
			root.addChild(child);
		}
		return root;
	}

	/** A = root→a→{b,c}. */
	static ContextTree a() {
		return new ContextTree("A", root(node("a", node("b"), node("c"))));
	}

	/** B = root→a→{b,d}. */
	static ContextTree b() {
		return new ContextTree("B", root(node("a", node("b"), node("d"))));
	}

	/** The shape as text, e.g. "<root>(a(b,c))". */
	static String shape(final ContextTreeNode node) {
		final StringBuilder text = new StringBuilder(node.getFrame().getMethodName());
		String separator = "(";
		for (final ContextTreeNode child : node) {
			text.append(separator).append(shape(child));
			separator = ",";
		}
		return text.append(node.getChildCount() > 0 ? ")" : "").toString();
	}

	/** The index-th of the node's children, in their order. */
	public static ContextTreeNode child(final ContextTreeNode node, final int index) {
		final Iterator<ContextTreeNode> children = node.iterator();
		for (int i = 0; i < index; i++) {
			children.next();
		}
		return children.next();
	}
}
