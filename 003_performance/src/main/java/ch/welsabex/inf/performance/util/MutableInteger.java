package ch.welsabex.inf.performance.util;

import java.util.ArrayList;

/**
 * An int value whose listeners are told when it changes.
 */
public final class MutableInteger {

	private final int value;
	private final ArrayList<Listener<MutableInteger>> listeners;

	public MutableInteger(final int value) {
		this.value = value;
		this.listeners = new ArrayList<Listener<MutableInteger>>();
	}

	public int get() {
		return value;
	}

	public void addMutableIntegerListener(final Listener<MutableInteger> listener) {
		listeners.add(listener);
	}

}
