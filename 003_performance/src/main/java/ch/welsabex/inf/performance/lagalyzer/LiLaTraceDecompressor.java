package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.compress.QuickLZ;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

/**
 * This modules decompresses files compressed using QuickLZ methodology. 
 */
public class LiLaTraceDecompressor {

	public static int i = 0;

	/**
	 * Decompresses file
	 * 
	 * @param input
	 *            compressed original file
	 * @param dir
	 *            directory where compressed file is placed (not used)
	 * @param outputDir
	 *            output directory
	 */
	public static void decompress(String input, String dir, String outputDir) {
		BufferedInputStream reader = null;
		BufferedWriter writer = null;
		try {
			reader = new BufferedInputStream(
					new FileInputStream(new File(input)));
			System.out.println(input);
			writer = new BufferedWriter(new FileWriter(new File(
					outputDir
							+ "/"
							+ input.substring(input.lastIndexOf('/') + 1))));
			System.out.println(outputDir
					+ "/"
					+ input.substring(input.lastIndexOf('/') + 1));
			// The -2 sentinel only ensures the loop body runs at least once.
			int read = -2;
			byte[] lengthBytes = new byte[4];
			int value;
			while (read != -1) {
				read = reader.read(lengthBytes, 0, 4);
				// After end of stream the continue reaches the loop test, which then ends the
				// loop.
				if (read == -1)
					continue;
				// 4-byte big-endian length of the compressed chunk
				value = (lengthBytes[0] & 0xff) << 24

				| (lengthBytes[1] & 0xff) << 16

				| (lengthBytes[2] & 0xff) << 8

				| (lengthBytes[3] & 0xff);

				byte[] compressedBuf = new byte[value];
				read = reader.read(compressedBuf);
				byte[] decompressed = QuickLZ.decompress(compressedBuf);
				// Decodes with the platform default charset, matching the compressor's getBytes.
				writer.write(new String(decompressed));
			}
			writer.close();
			reader.close();
		} catch (Exception ex) {
			System.out.print("Error in " + input + ": " + ex + "\n");
			LiLaTraceCompressor.close(reader);
			LiLaTraceCompressor.close(writer);
		}

	}

	/**
	 * Traverses files in [sourceDir] and decompresses them to same name files
	 * in [outputDir]
	 * 
	 * @param sourceDir
	 *            compressed root
	 * @param outputDir
	 *            output root
	 */
	public static void traverse(String sourceDir, String outputDir) {
		File[] files = new File(sourceDir).listFiles();
		for (File cur : files) {
			if (cur.isFile()) {
				String name = cur.getAbsolutePath();
				if (name.endsWith("utput.txt")) {
					System.out.println("Decompressing " + sourceDir + " to "
							+ outputDir);
					LiLaTraceDecompressor.decompress(name, sourceDir, outputDir);
				}
			}
		}
	}

	public static void main(String[] args) {
		LiLaTraceDecompressor.traverse(args[0], args[1]);
	}
}
