package ch.welsabex.inf.performance.lagalyzer.model.selection;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An ordered set of selected intervals, replaced or emptied as a whole.
 */
public final class IntervalSelection {

	private final ArrayList<Interval> intervals;
	private final ArrayList<IntervalSelectionListener> listeners;

	public IntervalSelection() {
		intervals = new ArrayList<Interval>();
		listeners = new ArrayList<IntervalSelectionListener>();
	}

	public int size() {
		return intervals.size();
	}

	public Interval get(final int index) {
		return intervals.get(index);
	}

	/**
	 * Replaces the contents with the given intervals. The origin (the view that made the
	 * selection) is not kept.
	 */
	public void set(final Iterator<? extends Interval> newIntervals, final Object origin) {
		intervals.clear();
		while (newIntervals.hasNext()) {
			intervals.add(newIntervals.next());
		}
		for (final IntervalSelectionListener listener : listeners) {
			listener.selectionSet(this);
		}
	}

	public void clear() {
		intervals.clear();
		for (final IntervalSelectionListener listener : listeners) {
			listener.selectionCleared(this);
		}
	}

	public void addIntervalSelectionListener(final IntervalSelectionListener listener) {
		listeners.add(listener);
	}

}
