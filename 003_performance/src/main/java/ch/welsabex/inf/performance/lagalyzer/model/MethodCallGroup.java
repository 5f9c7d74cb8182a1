/*
 * Collects MethodCall objects under one name and keeps running exclusive and inclusive duration
 * statistics (max, min and sum), updated as each call is added, so the getters return stored
 * values instead of rescanning the list. The class path, class name and method name are read from
 * the first call added.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.MethodCall;

import java.util.ArrayList;
import java.util.Iterator;

public final class MethodCallGroup implements Iterable<MethodCall> {
	private final String name;
	private final ArrayList<MethodCall> calls;

	/**
	 * Running statistics over getExclusiveDurationNs of every added call. They are updated only in
	 * addCall, and the inclusive fields below follow the same rule.
	 */
	private long maxExclusiveDuration;
	private long minExclusiveDuration;
	private long sumExclusiveDuration;

	private long maxInclusiveDuration;
	private long minInclusiveDuration;
	private long sumInclusiveDuration;



	public MethodCallGroup(final String name) {
		this.name = name;

		this.calls = new ArrayList<MethodCall>();

		this.maxExclusiveDuration = 0;
		// Until the first call is added, the min getters report Long.MAX_VALUE and the max
		// getters report 0.
		this.minExclusiveDuration = Long.MAX_VALUE;

		this.maxInclusiveDuration = 0;
		this.minInclusiveDuration = Long.MAX_VALUE;
	}

	

	public String getName() {
		return this.name;
	}

	public String getClassPath() {
		// Reads from the first call added, so at least one call must be present; otherwise get(0)
		// throws IndexOutOfBoundsException.
		return this.calls.get(0).getClassPath();
	}

	public String getClassName() {
		return this.calls.get(0).getClassName();
	}

	public String getMethodName() {
		return this.calls.get(0).getMethodName();
	}


	/**
	 * Each call updates max, min and sum in constant time. For example, adding exclusive durations
	 * 5 and 3 gives max 5, min 3 and sum 8.
	 */
	public void addCall(final MethodCall call) {
		// add call
		this.calls.add(call);


		// update the exclusive stats
		final long exclusiveDuration = call.getExclusiveDurationNs();

		this.maxExclusiveDuration = Math.max(this.maxExclusiveDuration, exclusiveDuration);
		this.minExclusiveDuration = Math.min(this.minExclusiveDuration, exclusiveDuration);

		this.sumExclusiveDuration += exclusiveDuration;


		// update the inclusive stats
		final long inclusiveDuration = call.getInclusiveDurationNs();

		this.maxInclusiveDuration = Math.max(this.maxInclusiveDuration, inclusiveDuration);
		this.minInclusiveDuration = Math.min(this.minInclusiveDuration, inclusiveDuration);

		this.sumInclusiveDuration += inclusiveDuration;
	}

	public int getCallCount() {
		return this.calls.size();
	}

	public MethodCall getCall(final int i) {
		return this.calls.get(i);
	}

	@Override
	public Iterator<MethodCall> iterator() {
		return this.calls.iterator();
	}


	public long getMaxExclusiveDurationNs() {
		return this.maxExclusiveDuration;
	}

	public long getMinExclusiveDurationNs() {
		return this.minExclusiveDuration;
	}

	public long getAvgExclusiveDurationNs() {
		// Integer division truncates, so a sum of 8 over 3 calls gives 2. With no calls, the
		// division by zero throws ArithmeticException.
		return this.sumExclusiveDuration / this.calls.size();
	}

	public long getTotalExclusiveDurationNs() {
		return this.sumExclusiveDuration;
	}

	public long getMaxInclusiveDurationNs() {
		return this.maxInclusiveDuration;
	}

	public long getMinInclusiveDurationNs() {
		return this.minInclusiveDuration;
	}

	public long getAvgInclusiveDurationNs() {
		return this.sumInclusiveDuration / this.calls.size();
	}

	public long getTotalInclusiveDurationNs() {
		return this.sumInclusiveDuration;
	}
}
