package ch.welsabex.inf.performance.util.io;

import java.io.File;
import java.io.IOException;

/**
 * Something that analyzes files and walks folders of them.
 */
public interface FileAnalyzer {

	void analyze(File file) throws IOException;

	void traverse(File directory) throws IOException;

}
