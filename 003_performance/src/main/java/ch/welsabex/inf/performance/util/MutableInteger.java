package ch.welsabex.inf.performance.util;

/**
 * An int value that listeners may watch for changes. Nothing changes the value yet, so no listener
 * is ever told of one, and none is kept.
 */
public final class MutableInteger {

	private final int value;

	public MutableInteger(final int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void addMutableIntegerListener(final Listener<MutableInteger> listener) {
	}

}
