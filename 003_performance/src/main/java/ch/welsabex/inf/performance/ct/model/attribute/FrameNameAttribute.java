package ch.welsabex.inf.performance.ct.model.attribute;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;

/**
 * A part of a node's frame: its method name ("method"), its declaring class ("class") or that
 * class's package ("package").
 */
public final class FrameNameAttribute extends StringAttribute {

	public static final String METHOD = "method";
	public static final String CLASS = "class";
	public static final String PACKAGE = "package";

	private final String kind;

	/** The kind is METHOD, CLASS or PACKAGE. */
	public FrameNameAttribute(final String kind) {
		if (!kind.equals(METHOD) && !kind.equals(CLASS) && !kind.equals(PACKAGE)) {
			throw new IllegalArgumentException("unknown frame part: " + kind);
		}
		this.kind = kind;
	}

	@Override
	public String getName() {
		return kind;
	}

	@Override
	public String getDescription() {
		return "the " + kind + " of the frame";
	}

	@Override
	public String evaluate(final ContextTreeNode node) {
		switch (kind) {
		case METHOD:
			return node.getFrame().getMethodName();
		case CLASS:
			return node.getFrame().getDeclaringClassName();
		default:
			return node.getFrame().getPackageName();
		}
	}

}
