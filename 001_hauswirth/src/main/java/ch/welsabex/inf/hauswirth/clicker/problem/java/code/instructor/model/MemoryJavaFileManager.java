/*
 * Wraps another file manager so that compiled classes are captured in memory, keyed by class name,
 * while all other requests go to the delegate. After compilation the names and bytes can be read
 * back.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardLocation;

public final class MemoryJavaFileManager<D extends JavaFileManager> extends ForwardingJavaFileManager<D>
{
	private final HashMap<String, MemoryClassOutputFileObject> classes;

	public MemoryJavaFileManager(final D delegate)
	{
		super(delegate);
		classes = new HashMap<>();
	}

	@Override
	public JavaFileObject getJavaFileForOutput(final Location location, final String className,
			final JavaFileObject.Kind kind, final FileObject sibling) throws IOException
	{
		// Class files are kept in memory; all other output goes to the delegate
		if (StandardLocation.CLASS_OUTPUT == location && JavaFileObject.Kind.CLASS == kind)
		{
			final MemoryClassOutputFileObject clazz = new MemoryClassOutputFileObject(className);
			// A second output for the same class name replaces the earlier entry.
			classes.put(className, clazz);
			return clazz;
		}
		return super.getJavaFileForOutput(location, className, kind, sibling);
	}

	public String[] getGeneratedClassNames()
	{
		final Set<String> classNames = classes.keySet();
		// Names come in hash map order, not the order of compilation.
		return classNames.toArray(new String[classNames.size()]);
	}

	public byte[] getClassBytes(final String className)
	{
		// Only names from getGeneratedClassNames are valid; any other name makes get return null
		// and this call throw NullPointerException.
		return classes.get(className).getContents();
	}
}
