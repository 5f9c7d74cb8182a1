/*
 * Callback that receives the new selection as a string when a selection changes.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle.model;

public interface SelectionListener {
	public void selectionChanged(String selection);
}
