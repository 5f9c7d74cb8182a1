package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.compress.QuickLZ;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * This module compresses the trace files using QuickLZ compression mechanism. 
 */
public class LiLaTraceCompressor {
	/**
	 * The extra 2000 bytes above BUF_SIZE are slack for the line that pushes the buffer past the
	 * flush threshold.
	 */
	private int MAX_ALLOWED_BUF_SIZE;
	private int BUF_SIZE;
	private int bufSize;
	private byte buf[];
	private final String originalSourceDir;

	public LiLaTraceCompressor(String originalSourceDir) {
		// Absolute, as the paths that traverse hands to compress are.
		this.originalSourceDir = new File(originalSourceDir).getAbsolutePath();
		this.MAX_ALLOWED_BUF_SIZE = 10002000;
		this.BUF_SIZE = 10000000;
		this.buf = new byte[MAX_ALLOWED_BUF_SIZE];
		this.bufSize = 0;
	}

	/**
	 * @param input
	 *            original uncompressed file
	 * @param outputDir
	 *            output directory for the compressed files
	 */
	public void compress(String input, String outputDir) {
		final String source = input;
		BufferedReader reader = null;
		BufferedOutputStream writer = null;
		try {
			reader = new BufferedReader(new FileReader(new File(
					input)));
			// Mirrors the path under outputDir. For example, source "/in", output "/out" and
			// "/in/a/x-output.txt" give "/out/a/x-output.txt". The source prefix is cut off as it
			// stands, not read as a regex.
			input = outputDir + input.substring(originalSourceDir.length());
			new File(input.substring(0, 
					input.lastIndexOf(System.getProperty("file.separator"))))
					.mkdirs();
			writer = new BufferedOutputStream(
					new FileOutputStream(new File(input)));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so each line is written back with "\n". CRLF
				// input therefore comes out as LF.
				line = line + "\n";
				// Encodes with the platform default charset. The decompressor decodes with the
				// default charset too, so both must run with the same one.
				byte[] lineByte = line.getBytes();
				// A line longer than the slack grows the buffer, so it still fits.
				if (bufSize + lineByte.length > buf.length)
					buf = Arrays.copyOf(buf, bufSize + lineByte.length);
				// write to buf
				for (int i = 0; i < lineByte.length; i++)
					buf[bufSize++] = lineByte[i];
				// if buf is full write to file
				if (bufSize > BUF_SIZE) {
					// Copies exactly bufSize bytes so the compressor does not see stale data left
					// in the larger buffer.
					byte tempBuf[] = new byte[bufSize];
					System.arraycopy(buf, 0, tempBuf, 0, bufSize);
					byte[] compressed = QuickLZ.compress(tempBuf, 3);
					writer.write((compressed.length >> 24) & 0xff);
					writer.write((compressed.length >> 16) & 0xff);
					writer.write((compressed.length >> 8) & 0xff);
					writer.write(compressed.length & 0xff);
					writer.write(compressed);
					writer.flush();
					bufSize = 0;
				}
			}
			// if something remained in buf, write it too
			if (bufSize > 0) {
				byte tempBuf[] = new byte[bufSize];
				System.arraycopy(buf, 0, tempBuf, 0, bufSize);
				byte[] compressed = QuickLZ.compress(tempBuf, 3);
				writer.write((compressed.length >> 24) & 0xff);
				writer.write((compressed.length >> 16) & 0xff);
				writer.write((compressed.length >> 8) & 0xff);
				writer.write(compressed.length & 0xff);
				writer.write(compressed);
				writer.flush();
				bufSize = 0;
			}
			writer.close();
			reader.close();
		} catch (Exception ex) {
			System.out.println("Error reading " + source + " or writing to " + input + ": " + ex);
			// The next file starts with an empty buffer, and this file's streams are closed.
			bufSize = 0;
			close(reader);
			close(writer);
		}
	}

	/**
	 * Closes a stream that may not have been opened, reporting an error as the tools do.
	 */
	static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
				System.out.println("Error closing: " + ex);
			}
		}
	}

	/**
	 * Traverses all dirs from root, and compresses files
	 * 
	 * @param sourceDir
	 *            root of all dirs from which files are compressed
	 * @param outputDir
	 *            output directory for compressed files
	 */
	public void traverse(String sourceDir, String outputDir) {
		File[] files = new File(sourceDir).listFiles();
		for (File cur : files) {
			if (cur.isFile()) {
				String name = cur.getAbsolutePath();
				// Matches both "output.txt" and "Output.txt" endings.
				if (name.endsWith("utput.txt")) {
					System.out.println("Compressing " + name + " ...");
					this.compress(name, outputDir);
				}
			} else {
				this.traverse(cur.getAbsolutePath(), outputDir);
			}
		}
	}

	public static void main(String[] args) {
		// args[0] is both the root to walk and the prefix replaced by args[1] in output paths.
		LiLaTraceCompressor compressor = new LiLaTraceCompressor(args[0]);
		compressor.traverse(args[0], args[1]);
	}
}
