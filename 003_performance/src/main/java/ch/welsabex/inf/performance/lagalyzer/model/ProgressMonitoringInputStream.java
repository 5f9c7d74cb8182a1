/*
 * Wraps an input stream and reports startCount plus the bytes consumed so far to a Swing
 * ProgressMonitor after every read, skip and reset. After each read it checks whether the monitor
 * was cancelled and, if so, throws InterruptedIOException with bytesTransferred set, even when the
 * read itself succeeded. The count of bytes available at construction serves as the baseline that
 * reset uses to work out the position again.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.swing.ProgressMonitor;

public final class ProgressMonitoringInputStream extends FilterInputStream {
	private final ProgressMonitor monitor;
	private final long startCount;
	private int initialBytesAvailable;
	private long bytesRead;



	public ProgressMonitoringInputStream(final ProgressMonitor monitor, final long startCount, final InputStream in) {
		super(in);

		this.bytesRead = 0;
		this.monitor = monitor;
		this.startCount = startCount;
		try {
			// Baseline for reset(). If available() fails, the baseline falls back to 0.
			this.initialBytesAvailable = in.available();
		} catch (final IOException ex) {
			this.initialBytesAvailable = 0;
		}
	}



	@Override
	public int read() throws IOException {
		final int b = this.in.read();

		if (b >= 0) {
			this.bytesRead++;
			// The position is narrowed to int because ProgressMonitor takes an int. For example,
			// startCount 1000 after 20 bytes reports 1020.
			this.monitor.setProgress((int) (this.startCount + this.bytesRead));
		}

		if (this.monitor.isCanceled()) {
			final InterruptedIOException ex = new InterruptedIOException("Cancelled by user");
			ex.bytesTransferred = (int) this.bytesRead;
			throw ex;
		}

		return b;
	}

	@Override
	public int read(final byte[] b) throws IOException {
		final int nr = this.in.read(b);

		// A result of -1 at end of stream, or 0, leaves the count unchanged, but cancellation is
		// still checked afterwards.
		if (nr > 0) {
			this.bytesRead += nr;
			this.monitor.setProgress((int) (this.startCount + this.bytesRead));
		}

		if (this.monitor.isCanceled()) {
			final InterruptedIOException ex = new InterruptedIOException("Cancelled by user");
			ex.bytesTransferred = (int) this.bytesRead;
			throw ex;
		}

		return nr;
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		final int nr = this.in.read(b, off, len);

		if (nr > 0) {
			this.bytesRead += nr;
			this.monitor.setProgress((int) (this.startCount + this.bytesRead));
		}

		if (this.monitor.isCanceled()) {
			final InterruptedIOException ex = new InterruptedIOException("Cancelled by user");
			ex.bytesTransferred = (int) this.bytesRead;
			throw ex;
		}

		return nr;
	}

	@Override
	public long skip(final long maxSkipLen) throws IOException {
		final long skipped = this.in.skip(maxSkipLen);

		// Unlike the read methods, skip does not check for cancellation.
		if (skipped > 0) {
			this.bytesRead += skipped;
			this.monitor.setProgress((int) (this.startCount + this.bytesRead));
		}

		return skipped;
	}

	@Override
	public void close() throws IOException {
		this.in.close();
	}

	@Override
	public synchronized void reset() throws IOException {
		this.in.reset();
		// Recomputes the position as the baseline minus what remains. With 500 bytes available at
		// construction and 380 after reset, bytesRead becomes 120.
		this.bytesRead = this.initialBytesAvailable - this.in.available();
		this.monitor.setProgress((int) (this.startCount + this.bytesRead));
	}
}
