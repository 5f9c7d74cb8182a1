/*
 * Groups the listener, paint and native calls of a set of thread runs by name, walking each run
 * once in the constructor; afterwards the groups are only read.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.MethodCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.util.Set;
import java.util.TreeMap;

/**
 * The listener, paint and native calls of a trace, at any depth, grouped by name; names come in
 * sorted order.
 */
public final class ListenerProfile {

	/**
	 * A TreeMap keeps the keys in natural String order, so getGroupNames yields sorted names.
	 */
	private final TreeMap<String, MethodCallGroup> groups;

	ListenerProfile(final Iterable<ThreadRun> threadRuns) {
		groups = new TreeMap<String, MethodCallGroup>();
		final IntervalWalker walker = new IntervalWalker() {
			@Override
			protected void handle(final Interval interval) {
				if (interval instanceof ListenerCall || interval instanceof PaintCall
						|| interval instanceof NativeCall) {
					// Calls with equal names share one group, even across threads or kinds; a
					// group is created at the first call of its name.
					MethodCallGroup group = groups.get(interval.getName());
					if (group == null) {
						group = new MethodCallGroup(interval.getName());
						groups.put(interval.getName(), group);
					}
					// The cast relies on the three accepted kinds being MethodCall types.
					group.addCall((MethodCall) interval);
				}
			}
		};
		for (final ThreadRun threadRun : threadRuns) {
			walker.visit(threadRun);
		}
	}

	public Set<String> getGroupNames() {
		// Returns the map's live key view, not a copy.
		return groups.keySet();
	}

	public MethodCallGroup getGroup(final String name) {
		// Gives null for a name with no recorded calls.
		return groups.get(name);
	}

}
