/*
 * Joins header, body and footer with newlines into one source, compiles it with the platform
 * compiler and returns how many ERROR diagnostics it produced. Class files go into a
 * MemoryJavaFileManager instead of onto disk. The source, every diagnostic and each generated
 * class with its size are printed to standard error along the way. The file manager is closed
 * before returning.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model;

import java.io.IOException;
import java.util.Arrays;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaCompiler.CompilationTask;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles a solution in memory and counts its errors.
 */
public class JavaCompilationAdapter
{
	public static int compile(final String className, final String headerCode, final String bodyCode, final String footerCode)
	{
		final String source = headerCode + "\n" + bodyCode + "\n" + footerCode;
		System.err.println("Source: " + source);
		// A JDK is needed, since ToolProvider returns null when the running platform has no system
		// compiler.
		final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		final StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager(diagnostics, null, null);
		final MemoryJavaFileManager<JavaFileManager> fileManager = new MemoryJavaFileManager<>(standardJavaFileManager);
		final Iterable<? extends JavaFileObject> compilationUnits = Arrays.asList(new MemoryJavaSourceFileObject(className, source));
		// A null writer sends extra compiler output to standard error; no options or annotation
		// classes are passed.
		final CompilationTask compilerTask = compiler.getTask(null, fileManager, diagnostics, null, null, compilationUnits);
		// The boolean result is ignored; the error count is taken from the collected diagnostics.
		compilerTask.call();
		for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics())
		{
			System.err.println(diagnostic.getKind() + ": ");
			System.err.println(diagnostic.getMessage(null));
			// A diagnostic that is tied to no file has no source.
			System.err.println((diagnostic.getSource() == null ? "" : diagnostic.getSource().getName()) + " (line " + diagnostic.getLineNumber() + ", col " + diagnostic.getColumnNumber() + ")");
			System.err.println(diagnostic.getCode());
		}
        System.err.println("done.");
        System.err.println("Generated the following classes:");
        for(final String name : fileManager.getGeneratedClassNames())
        {
        	System.err.println(name + " (" + fileManager.getClassBytes(name).length + " bytes)");
        }
        // Only errors count; warnings and notes do not.
        int errors = 0;
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics())
        {
        	if (diagnostic.getKind() == Diagnostic.Kind.ERROR)
        	{
        		// One missing semicolon plus a deprecation warning gives a count of 1.
        		errors++;
        	}
        }
        try
        {
        	fileManager.close();
        }
        catch (IOException e)
        {
        	// A close failure is only printed, and the count is still returned.
        	e.printStackTrace();
        }
        return errors;
	}
}
