/*
 * Gives an empty body for every callback of TreeViewConfigurationListener. A class that needs only
 * a few change events can extend it and override just those, while the remaining notifications are
 * silently ignored. Because it implements the interface, an instance or subclass can be passed
 * directly to addTreeViewConfigurationListener.
 */
package ch.welsabex.inf.performance.ct.ui.base;

public class TreeViewConfigurationAdapter implements
        TreeViewConfigurationListener {
    @Override
    public void gapSizeChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void focusSameChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void highlightPredicateChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void hueMetricChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void saturationMetricChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void sizeMetricChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void nodeNameAttributeChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void infoAttributesChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void toolTipAttributesChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void showInfoOverlayChanged(TreeViewConfiguration configuration) {
    }

    @Override
    public void showPropertiesOverlayChanged(TreeViewConfiguration configuration) {
    }
}
