package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.util.Arrays;

/**
 * The latencies of the episodes (top intervals) of one or more traces, in whole ms: an episode's
 * inclusive duration, truncated.
 */
public final class CumulativeLatencyDistribution {

	private int[] latencies;
	private int count;
	private boolean sorted;
	private long totalLatency;

	public CumulativeLatencyDistribution() {
		latencies = new int[16];
		sorted = true;
	}

	public void addTrace(final Trace trace) {
		final IntervalWalker walker = new IntervalWalker() {
			@Override
			protected void handle(final Interval interval) {
				if (interval.isTopInterval()) {
					add((int) (interval.getInclusiveDurationNs() / Interval.NS_PER_MS));
				}
			}
		};
		for (final ThreadRun threadRun : trace.getThreadRuns()) {
			walker.visit(threadRun);
		}
	}

	private void add(final int latencyMs) {
		if (count == latencies.length) {
			latencies = Arrays.copyOf(latencies, 2 * count);
		}
		latencies[count++] = latencyMs;
		totalLatency += latencyMs;
		sorted = false;
	}

	/**
	 * The number of episodes whose latency is at least latencyMs.
	 */
	public int getCumulativeCount(final int latencyMs) {
		if (!sorted) {
			Arrays.sort(latencies, 0, count);
			sorted = true;
		}
		// Finds the first index holding latencyMs or more.
		int low = 0;
		int high = count;
		while (low < high) {
			final int middle = (low + high) >>> 1;
			if (latencies[middle] < latencyMs) {
				low = middle + 1;
			} else {
				high = middle;
			}
		}
		return count - low;
	}

	/**
	 * The sum of the episode latencies in ms.
	 */
	public long getTotalLatency() {
		return totalLatency;
	}

}
