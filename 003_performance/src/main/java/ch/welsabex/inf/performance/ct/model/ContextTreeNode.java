package ch.welsabex.inf.performance.ct.model;

import ch.welsabex.inf.performance.lagalyzer.model.StackFrame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node of a calling context tree: a stack frame, its children in insertion order, and named
 * property values. Nodes are equal only to themselves.
 */
public final class ContextTreeNode implements Iterable<ContextTreeNode>, Serializable {

	private static final long serialVersionUID = 1L;

	/** The frame of a root, which stands for no method. */
	public static final StackFrame ROOT_FRAME = new StackFrame("<root>", "");

	private final StackFrame frame;
	private final ArrayList<ContextTreeNode> children;
	private final HashMap<String, Object> properties;
	private ContextTreeNode parent;

	public ContextTreeNode(final StackFrame frame) {
		this.frame = frame;
		this.children = new ArrayList<ContextTreeNode>();
		this.properties = new HashMap<String, Object>();
	}

	/** Makes the node a child of this one and returns it. */
	public ContextTreeNode addChild(final ContextTreeNode child) {
		child.parent = this;
		children.add(child);
		return child;
	}

	public int getChildCount() {
		return children.size();
	}

	public ContextTreeNode getParent() {
		return parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/** The index of the child, compared by identity, or -1. */
	public int indexOfChild(final ContextTreeNode child) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) == child) {
				return i;
			}
		}
		return -1;
	}

	public StackFrame getFrame() {
		return frame;
	}

	public Object getPropertyValue(final String name) {
		return properties.get(name);
	}

	public void setPropertyValue(final String name, final Object value) {
		properties.put(name, value);
	}

	@Override
	public Iterator<ContextTreeNode> iterator() {
		return children.iterator();
	}

	@Override
	public String toString() {
		return frame.getDeclaringClassName() + "." + frame.getMethodName();
	}

}
