package ch.welsabex.inf.performance.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * File helpers shared by the command-line tools.
 */
public final class FileHandler {

	private FileHandler() {
	}

	/**
	 * Hands a folder to the analyzer's traverse when traverseDirs is set, and a plain file to its
	 * analyze when analyzeFiles is set; does nothing otherwise.
	 */
	public static void determineFileAction(final File file, final FileAnalyzer analyzer,
			final boolean traverseDirs, final boolean analyzeFiles) throws IOException {
		if (file.isDirectory()) {
			if (traverseDirs) {
				analyzer.traverse(file);
			}
		} else if (file.isFile() && analyzeFiles) {
			analyzer.analyze(file);
		}
	}

	/** Writes the content to the file, replacing it unless append is set. */
	public static void writeFile(final String path, final String content, final boolean append)
			throws IOException {
		try (Writer writer = new FileWriter(path, append)) {
			writer.write(content);
		}
	}

}
