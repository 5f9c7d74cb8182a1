/*
 * Hands a source string to the Java compiler API as a compilation unit named after a class, so
 * that code can be compiled from memory.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model;

import java.net.URI;
import java.net.URISyntaxException;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

/**
 * In-memory source of one compilation unit.
 */
public final class MemoryJavaSourceFileObject extends SimpleJavaFileObject
{
	private final String source;

	public MemoryJavaSourceFileObject(final String className, final String source)
	{
		super(uri(className), JavaFileObject.Kind.SOURCE);
		this.source = source;
	}

	/**
	 * The multi-argument constructor quotes characters such as spaces, which URI.create rejects.
	 */
	private static URI uri(final String className)
	{
		try
		{
			// The class name "a.b.C" gives a URI whose path is "/a/b/C.java" under the scheme
			// "string". The compiler derives the unit's name from this path.
			return new URI("string", "", "/" + className.replace('.', '/') + JavaFileObject.Kind.SOURCE.extension, null);
		}
		catch (final URISyntaxException ex)
		{
			// A name that cannot form a URI surfaces as an unchecked exception from the
			// constructor.
			throw new IllegalArgumentException(ex);
		}
	}

	@Override
	public CharSequence getCharContent(final boolean ignoreEncodingErrors)
	{
		// The text is returned as held, so the encoding flag has no effect.
		return source;
	}
}
