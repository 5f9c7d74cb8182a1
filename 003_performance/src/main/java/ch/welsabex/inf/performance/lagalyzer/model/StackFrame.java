/*
 * Immutable value made of a method name and a declaring class name, equal when both strings match.
 * The package name and the unqualified class name are derived by splitting at the last dot.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import java.io.Serializable;

public final class StackFrame implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String methodName;
	private final String declaringClassName;


	public StackFrame(final String methodName, final String declaringClassName) {
		this.methodName = methodName;
		this.declaringClassName = declaringClassName;
	}



	public String getMethodName() {
		return this.methodName;
	}

	public String getDeclaringClassName() {
		return this.declaringClassName;
	}


	public String getPackageName() {
		// For example, "java.util.ArrayList" gives package "java.util" here and "ArrayList" from
		// getUnqualitifedClassName. A name without a dot gives an empty package.
		final int lastDot = this.declaringClassName.lastIndexOf('.');
		if (lastDot == -1) {
			return "";
		} else {
			return this.declaringClassName.substring(0, lastDot);
		}
	}

	public String getUnqualitifedClassName() {
		final int lastDot = this.declaringClassName.lastIndexOf('.');
		if (lastDot == -1) {
			return this.declaringClassName;
		} else {
			return this.declaringClassName.substring(lastDot + 1);
		}
	}


	@Override
	public boolean equals(final Object o) {
		if (o == null || !(o instanceof StackFrame)) {
			return false;
		}

		final StackFrame other = (StackFrame) o;
		return this.methodName.equals(other.methodName) && this.declaringClassName.equals(other.declaringClassName);
	}

	@Override
	public int hashCode() {
		// XOR of both hashes, consistent with equals, since equal frames have equal strings.
		return this.methodName.hashCode() ^ this.declaringClassName.hashCode();
	}
}
