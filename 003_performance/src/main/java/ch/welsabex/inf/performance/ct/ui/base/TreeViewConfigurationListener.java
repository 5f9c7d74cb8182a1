/*
 * Declares one callback per setting of TreeViewConfiguration. Each callback receives the
 * configuration that changed rather than the new value, so an implementation reads the value
 * through its getters, and one listener can serve several configurations. Implement it fully, or
 * extend the adapter to override only some callbacks.
 */
package ch.welsabex.inf.performance.ct.ui.base;

/**
 * Listener for changes of a {@link TreeViewConfiguration}.
 */
public interface TreeViewConfigurationListener {
	void gapSizeChanged(TreeViewConfiguration configuration);

	void focusSameChanged(TreeViewConfiguration configuration);

	void highlightPredicateChanged(TreeViewConfiguration configuration);

	void hueMetricChanged(TreeViewConfiguration configuration);

	void saturationMetricChanged(TreeViewConfiguration configuration);

	void sizeMetricChanged(TreeViewConfiguration configuration);

	void nodeNameAttributeChanged(TreeViewConfiguration configuration);

	void infoAttributesChanged(TreeViewConfiguration configuration);

	void toolTipAttributesChanged(TreeViewConfiguration configuration);

	void showInfoOverlayChanged(TreeViewConfiguration configuration);

	void showPropertiesOverlayChanged(TreeViewConfiguration configuration);
}
