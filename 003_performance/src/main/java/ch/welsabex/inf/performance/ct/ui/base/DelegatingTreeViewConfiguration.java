/*
 * Wraps another tree view configuration and forwards every overridden getter, setter, adder and
 * listener call to it. Reads and writes made through this wrapper therefore act on the delegate's
 * values. The inherited state set up by super() is not read by any of the overridden methods.
 */
package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;

import java.util.List;

public class DelegatingTreeViewConfiguration extends TreeViewConfiguration {
    /**
     * Must be non-null. The constructor does not check it, so a null only shows up as a
     * NullPointerException on the first forwarded call.
     */
    private final TreeViewConfiguration delegate;

    public DelegatingTreeViewConfiguration(TreeViewConfiguration delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public boolean getFocusSame() {
        return this.delegate.getFocusSame();
    }

    @Override
    public void setFocusSame(boolean same) {
        this.delegate.setFocusSame(same);
    }

    @Override
    public BooleanAttribute getHighlightPredicate() {
        return this.delegate.getHighlightPredicate();
    }

    @Override
    public void setHighlightPredicate(BooleanAttribute predicate) {
        this.delegate.setHighlightPredicate(predicate);
    }

    @Override
    public StringAttribute getHueMetric() {
        return this.delegate.getHueMetric();
    }

    @Override
    public void setHueMetric(StringAttribute hueMetric) {
        this.delegate.setHueMetric(hueMetric);
    }

    @Override
    public LongAttribute getSaturationMetric() {
        return this.delegate.getSaturationMetric();
    }

    @Override
    public void setSaturationMetric(LongAttribute saturationMetric) {
        this.delegate.setSaturationMetric(saturationMetric);
    }

    @Override
    public LongAttribute getSizeMetric() {
        return this.delegate.getSizeMetric();
    }

    @Override
    public void setSizeMetric(LongAttribute metric) {
        this.delegate.setSizeMetric(metric);
    }

    @Override
    public NodeAttribute getNodeNameAttribute() {
        return this.delegate.getNodeNameAttribute();
    }

    @Override
    public void setNodeNameAttribute(NodeAttribute attribute) {
        this.delegate.setNodeNameAttribute(attribute);
    }

    @Override
    public void addInfoAttribute(NodeAttribute attribute) {
        this.delegate.addInfoAttribute(attribute);
    }

    @Override
    public List<NodeAttribute> getInfoAttributes() {
        // Returns whatever list the delegate returns, so whether changes to it reach the delegate
        // depends on the delegate.
        return this.delegate.getInfoAttributes();
    }

    @Override
    public void addToolTipAttribute(NodeAttribute attribute) {
        this.delegate.addToolTipAttribute(attribute);
    }

    @Override
    public List<NodeAttribute> getToolTipAttributes() {
        return this.delegate.getToolTipAttributes();
    }

    @Override
    public boolean getShowInfoOverlay() {
        return this.delegate.getShowInfoOverlay();
    }

    @Override
    public void setShowInfoOverlay(boolean show) {
        this.delegate.setShowInfoOverlay(show);
    }

    @Override
    public boolean getShowPropertiesOverlay() {
        return this.delegate.getShowPropertiesOverlay();
    }

    @Override
    public void setShowPropertiesOverlay(boolean show) {
        this.delegate.setShowPropertiesOverlay(show);
    }

    @Override
    public void addTreeViewConfigurationListener(TreeViewConfigurationListener li) {
        // Listeners are registered on the delegate, so they stay there even after this wrapper is
        // no longer used.
        this.delegate.addTreeViewConfigurationListener(li);
    }

    @Override
    public void removeTreeViewConfigurationListener(TreeViewConfigurationListener li) {
        this.delegate.removeTreeViewConfigurationListener(li);
    }

    /**
     * Listeners are registered on the delegate, which receives every setter call made here. They
     * therefore hear changes made through this wrapper as well as direct ones, as do those added
     * through addTreeViewConfigurationListener.
     */
    public void addContextTreeRingViewConfigurationListener(TreeViewConfigurationListener li) {
        this.delegate.addTreeViewConfigurationListener(li);
    }

    public void removeContextTreeRingViewConfigurationListener(TreeViewConfigurationListener li) {
        // Removes from the delegate, so it undoes a registration made through either add method
        // here, just as removeTreeViewConfigurationListener does.
        this.delegate.removeTreeViewConfigurationListener(li);
    }
}
