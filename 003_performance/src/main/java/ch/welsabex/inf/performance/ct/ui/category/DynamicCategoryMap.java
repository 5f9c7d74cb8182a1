/*
 * Gives each new category name the next id starting at 0, keeping a name-to-id map and an
 * id-ordered name list in step.
 */
package ch.welsabex.inf.performance.ct.ui.category;

import java.util.ArrayList;
import java.util.HashMap;

public final class DynamicCategoryMap extends AbstractCategoryMap {

	private final HashMap<String, Integer> idsByName = new HashMap<String, Integer>();
	private final ArrayList<String> namesById = new ArrayList<String>();
	private int count = 0;

	/**
	 * Ids therefore stay valid across resets.
	 */
	@Override
	public void reset() {
		// do not reset
	}

	public void addCategory(String name) {
		// A name already present keeps its id and triggers no event.
		if (!idsByName.containsKey(name)) {
			namesById.add(name);
			idsByName.put(name, count++);
			fire();
		}
	}

	public int getCategoryId(String name) {
		Integer id = idsByName.get(name);

		if (id == null) {
			return -1;
		}

		return id;
	}

	public String getCategoryName(int id) {
		return namesById.get(id);
	}

	public int getNumberOfCategories() {
		return count;
	}

}
