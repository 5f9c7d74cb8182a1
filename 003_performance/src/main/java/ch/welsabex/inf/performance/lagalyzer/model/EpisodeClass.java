/*
 * Holds a group of episode intervals for iteration only.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of episodes that belong together.
 */
public final class EpisodeClass implements Iterable<Interval> {

	private final List<Interval> episodes;

	public EpisodeClass(final List<Interval> episodes) {
		// The copy keeps later changes to the caller's list from affecting this group.
		this.episodes = new ArrayList<Interval>(episodes);
	}

	@Override
	public Iterator<Interval> iterator() {
		return episodes.iterator();
	}

}
