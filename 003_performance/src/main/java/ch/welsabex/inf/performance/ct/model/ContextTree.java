package ch.welsabex.inf.performance.ct.model;

import java.io.Serializable;

/**
 * A calling context tree: a labelled root node. A .sct file is its Java serialization.
 */
public final class ContextTree implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String label;
	private final ContextTreeNode root;

	public ContextTree(final String label, final ContextTreeNode root) {
		this.label = label;
		this.root = root;
	}

	public ContextTree(final ContextTreeNode root) {
		this("", root);
	}

	public ContextTreeNode getRoot() {
		return root;
	}

	public String getLabel() {
		return label;
	}

}
