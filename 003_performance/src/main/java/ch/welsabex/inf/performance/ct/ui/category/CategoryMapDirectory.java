/*
 * Holds one category map per string attribute and notifies its own listeners whenever a map is
 * registered, so views can pick up new maps; changes inside a map are reported only to that map's
 * listeners.
 */
package ch.welsabex.inf.performance.ct.ui.category;

import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.util.Listener;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryMapDirectory {

	private HashMap<StringAttribute, CategoryMap> maps = new HashMap<>();
	private final ArrayList<Listener<CategoryMapDirectory>> listeners = new ArrayList<Listener<CategoryMapDirectory>>();

	/**
	 * Registering an attribute again replaces its map, and listeners are still notified.
	 */
	public void add(StringAttribute attribute, CategoryMap map) {

		maps.put(attribute, map);
		fire();
	}

	public CategoryMap get(StringAttribute attribute) {

		return maps.get(attribute);
	}

	public void addCategoryMapDirectoryListener(Listener<CategoryMapDirectory> li) {
		listeners.add(li);
	}

	public void removeCategoryMapDirectoryListener(Listener<CategoryMapDirectory> li) {
		listeners.remove(li);
	}

	private void fire() {
		for (Listener<CategoryMapDirectory> li : listeners) {
			li.stateChanged(this);
		}
	}
}
