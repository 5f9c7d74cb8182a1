// Stand-in: replaces the third-party QuickLZ class, which can't be had. Blocks are compressed with
// java.util.zip (Deflater) behind a 5-byte header: the marker 'Z' and the decompressed length
// (4 bytes, big-endian). Its blocks are not compatible with real QuickLZ data.
package ch.welsabex.inf.performance.lagalyzer.model.compress;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class QuickLZ {

	private static final byte MARKER = 'Z';

	private QuickLZ() {
	}

	/** Compresses one block; the level is accepted and mapped to the default deflate level. */
	public static byte[] compress(final byte[] source, final int level) {
		final Deflater deflater = new Deflater();
		deflater.setInput(source);
		deflater.finish();
		final ByteArrayOutputStream out = new ByteArrayOutputStream(source.length / 2 + 16);
		out.write(MARKER);
		out.writeBytes(ByteBuffer.allocate(4).putInt(source.length).array());
		final byte[] buffer = new byte[64 * 1024];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	/** Decompresses one block written by compress. */
	public static byte[] decompress(final byte[] source) {
		if (source.length < 5 || source[0] != MARKER) {
			throw new IllegalArgumentException("not a compressed block");
		}
		final byte[] result = new byte[ByteBuffer.wrap(source, 1, 4).getInt()];
		final Inflater inflater = new Inflater();
		inflater.setInput(source, 5, source.length - 5);
		try {
			int done = 0;
			while (done < result.length) {
				final int n = inflater.inflate(result, done, result.length - done);
				if (n == 0 && (inflater.finished() || inflater.needsInput())) {
					throw new IllegalArgumentException("truncated block");
				}
				done += n;
			}
		} catch (final DataFormatException ex) {
			throw new IllegalArgumentException(ex);
		} finally {
			inflater.end();
		}
		return result;
	}
}
