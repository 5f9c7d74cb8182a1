/*
 * All the work happens in one pass in the constructor. Samples whose capture time lies within the
 * interval (both ends inclusive) and outside any modal descendant interval are kept. Each of their
 * stack traces that belongs to the interval's thread and has a non-zero stack size is counted in a
 * map keyed by StackTrace equality. The same pass sums the in-profiler hits, the total hits and
 * the sampling time, and the getters then only read these results.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calculates different statistics about the samples in the provided interval.
 */
public final class SampleProfile {
	/**
	 * Mutable box, so incrementing a count needs no second put into the map.
	 */
	private static final class Counter {
		int value;
	}

	private final HashMap<StackTrace, Counter> stackTraceCounts;
	private int totalSampleCount;
	private int inProfilerSampleCount;
	private long totalSamplingTimeNs;



	public SampleProfile(final Interval interval, final Trace trace) {
		this.stackTraceCounts = new HashMap<StackTrace, Counter>();

		final SampleList list = trace.getStackTracePointList();
		for (final Sample sample : list) {
			// if sample is in interval and not inside modal child
			if (sample.getCurrentTimeNs() >= interval.getStartTimeStampNs()
					&& sample.getCurrentTimeNs() <= interval.getEndTimeStampNs()
					&& !this.inModalChild(interval, sample)) {

				// count the stack traces
				for (final StackTrace stackTrace : sample) {
					if (stackTrace.getThreadId() == interval.getThreadId()
							&& stackTrace.getThreadStackSize() > 0) {
						// Equal traces (same frames, thread id, state, stack size and inProfiler)
						// share one counter, so the value is the number of matching occurrences.
						Counter counter = this.stackTraceCounts.get(stackTrace);
						if (counter == null) {
							counter = new Counter();
							this.stackTraceCounts.put(stackTrace, counter);
						}
						counter.value++;

						// measure in-profiler time
						if (stackTrace.isInProfiler() != null
								&& stackTrace.isInProfiler()) {
							this.inProfilerSampleCount++;
						}
						this.totalSampleCount++;
						// Time is added once per matching trace, so a sample holding two matching
						// traces contributes its duration twice.
						this.totalSamplingTimeNs += sample.getEndTimeNs()
								- sample.getCurrentTimeNs();
					}
				}

			}
		}
	}


	/**
	 * Descends recursively. A non-modal child containing the sample is searched further, so an
	 * interval, then a plain child, then a modal grandchild containing the sample gives true.
	 */
	private boolean inModalChild(final Interval interval, final Sample sample) {
		for (final Interval child : interval) {
			// if sample is inside a child and the child is modal, return true
			if (sample.getCurrentTimeNs() >= child.getStartTimeStampNs()
					&& sample.getCurrentTimeNs() <= child.getEndTimeStampNs()) {
				if (child instanceof ModalInterval) {
					return true;
				}

				if (this.inModalChild(child, sample)) {
					return true;
				}
			}
		}

		return false;
	}


	public int getSampleCount(final StackTrace stackTrace) {
		// Only traces returned by getStackTraces have a counter. For any other trace, get returns
		// null and the access throws NullPointerException.
		return this.stackTraceCounts.get(stackTrace).value;
	}

	public long getTotalSamplingTimeNs() {
		return this.totalSamplingTimeNs;
	}


	public List<StackTrace> getStackTraces() {
		return new ArrayList<StackTrace>(this.stackTraceCounts.keySet());
	}

	public int getInProfilerSampleCount() {
		return this.inProfilerSampleCount;
	}

	public int getTotalSampleCount() {
		return this.totalSampleCount;
	}
}
