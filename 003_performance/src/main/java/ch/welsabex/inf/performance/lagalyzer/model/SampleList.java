/*
 * Holds samples in insertion order, plus a set of the thread ids seen in their stack traces. That
 * set is filled only by determineThreads, so getObservedThreadIds returns an empty array until
 * determineThreads has run. Calling it again adds no duplicates.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class SampleList implements Iterable<Sample> {
	private final ArrayList<Sample> samples;
	private final HashSet<Integer> observedThreadIds;


	public SampleList() {
		this.samples = new ArrayList<Sample>();
		this.observedThreadIds = new HashSet<Integer>();
	}


	public void addPoint(final Sample point) {
		this.samples.add(point);
	}


	public int size() {
		return this.samples.size();
	}

	public Sample getSample(final int i) {
		return this.samples.get(i);
	}

	@Override
	public Iterator<Sample> iterator() {
		return this.samples.iterator();
	}


	/**
	 * Collects the ids of all threads that appear in the stack traces of the
	 * samples.
	 */
	public void determineThreads() {
		for (int i = 0; i < this.samples.size(); i++) {
			final Sample point = this.samples.get(i);

			for (int t = 0; t < point.getNumberOfStackTraces(); t++) {
				final StackTrace stackTrace = point.getStackTrace(t);
				this.observedThreadIds.add(stackTrace.getThreadId());
			}
		}
	}

	public int[] getObservedThreadIds() {
		// toArray yields Integer objects, which Arrays.sort orders by natural Integer order, so
		// ids come back ascending. For example, {7, 2, 5} becomes [2, 5, 7].
		final Object[] ids = this.observedThreadIds.toArray();
		Arrays.sort(ids);

		final int[] idsArray = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			idsArray[i] = (Integer) ids[i];
		}
		return idsArray;
	}
}
