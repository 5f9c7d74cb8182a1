/*
 * Class-file output object whose bytes land in an in-memory buffer, named by a memoryoutput URI
 * ending in the class name and .class.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

public final class MemoryClassOutputFileObject extends SimpleJavaFileObject
{
	private final ByteArrayOutputStream outputStream;
	public MemoryClassOutputFileObject(final String className)
	{
		super(URI.create("memoryoutput:///" + className + JavaFileObject.Kind.CLASS.extension), JavaFileObject.Kind.CLASS);
		outputStream = new ByteArrayOutputStream();
	}
	
	public byte[] getContents()
	{
		return outputStream.toByteArray();
	}
	
	@Override
	public OutputStream openOutputStream() throws IOException
	{
		// Each call returns the same buffer, so repeated writes append; getContents copies what is
		// there.
		return outputStream;
	}
}
