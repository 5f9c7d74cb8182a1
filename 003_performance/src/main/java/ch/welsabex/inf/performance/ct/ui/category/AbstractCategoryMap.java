/*
 * Keeps the listener list shared by category maps; subclasses call fire after each change so every
 * registered listener receives this map.
 */
package ch.welsabex.inf.performance.ct.ui.category;

import ch.welsabex.inf.performance.util.Listener;

import java.util.ArrayList;

public abstract class AbstractCategoryMap implements CategoryMap {

	private final ArrayList<Listener<CategoryMap>> listeners = new ArrayList<Listener<CategoryMap>>();

	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public final void addListener(Listener<CategoryMap> li) {
		listeners.add(li);
	}

	public final void removeListener(Listener<CategoryMap> li) {
		listeners.remove(li);
	}

	protected final void fire() {

		for (Listener<CategoryMap> li : listeners) {
			li.stateChanged(this);
		}
	}

}
