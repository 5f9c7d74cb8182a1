/*
 * Records one sample: the number of threads, a thread id and name, an episode start time and the
 * capture time in nanoseconds, together with the stack traces added through add in insertion
 * order. endTimeNs starts equal to the capture time and can be moved later with setEndTimeNs.
 * SampleProfile takes end minus capture time as the sample's duration.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a single sample that contains any number of stacks traces that
 * were active at the same time.
 */
public final class Sample implements Iterable<StackTrace> {
	private final int numberOfThreads;
	private final int threadId;
	private final String threadName;
	private final long currentEpisodeStartTimeNs;
	private final long currentTimeNs;
	private final ArrayList<StackTrace> stackTraces;

	private long endTimeNs;



	public Sample(final int numberOfThreads, final int threadId, final String threadName, final long currentEpisodeStartTimeNs, final long currentTimeNs) {
		this.numberOfThreads = numberOfThreads;
		this.threadId = threadId;
		this.threadName = threadName;
		this.currentEpisodeStartTimeNs = currentEpisodeStartTimeNs;
		this.currentTimeNs = currentTimeNs;

		// Until setEndTimeNs is called, the sample spans zero time, so end minus current is 0.
		this.endTimeNs = currentTimeNs;
		this.stackTraces = new ArrayList<StackTrace>();
	}



	public void setEndTimeNs(final long endTimeNs) {
		this.endTimeNs = endTimeNs;
	}

	public void add(final StackTrace stackTrace) {
		this.stackTraces.add(stackTrace);
	}

	public int getNumberOfThreads() {
		return this.numberOfThreads;
	}

	public int getThreadId() {
		return this.threadId;
	}

	public String getThreadName() {
		return this.threadName;
	}

	public long getCurrentEpisodeStartTimeNs() {
		return this.currentEpisodeStartTimeNs;
	}

	public long getCurrentTimeNs() {
		return this.currentTimeNs;
	}

	public long getEndTimeNs() {
		return this.endTimeNs;
	}

	private int getCurrentEpisodeStartTime() {
		// Converts nanoseconds to milliseconds by truncating division and then narrows the result
		// to int. For example, 2,500,000 ns gives 2.
		return (int) (this.currentEpisodeStartTimeNs / 1000000L);
	}

	private int getCurrentTime() {
		return (int) (this.currentTimeNs / 1000000L);
	}

	private int getEndTime() {
		return (int) (this.endTimeNs / 1000000L);
	}

	public int getNumberOfStackTraces() {
		return this.stackTraces.size();
	}

	public StackTrace getStackTrace(final int i) {
		return this.stackTraces.get(i);
	}

	@Override
	public Iterator<StackTrace> iterator() {
		return this.stackTraces.iterator();
	}
}
