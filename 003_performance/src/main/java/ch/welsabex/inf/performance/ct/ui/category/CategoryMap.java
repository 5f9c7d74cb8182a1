/*
 * Declares a two-way mapping between category names and integer ids, whose listeners are told when
 * it changes.
 */
package ch.welsabex.inf.performance.ct.ui.category;

import ch.welsabex.inf.performance.util.Listener;

public interface CategoryMap {

	public void reset();

	public void addCategory(String name);

	public int getCategoryId(String name);

	public String getCategoryName(int id);

	public int getNumberOfCategories();

	public void addListener(Listener<CategoryMap> li);

	public void removeListener(Listener<CategoryMap> li);
}
