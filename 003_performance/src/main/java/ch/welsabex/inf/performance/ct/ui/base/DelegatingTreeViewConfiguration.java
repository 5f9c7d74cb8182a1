package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;

import java.util.List;

/**
 * Forwards every shown property read and write to the delegate, so changes made through this
 * object land in the delegate and are read back from it.
 */
public class DelegatingTreeViewConfiguration extends TreeViewConfiguration {
    private final TreeViewConfiguration delegate;

    public DelegatingTreeViewConfiguration(TreeViewConfiguration delegate) {
        // Accessors overridden below never consult the base state built here; they all go to the
        // delegate.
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
        return this.delegate.getInfoAttributes();
    }

    /**
     * Listeners are registered on the delegate, which receives every setter call made here. They
     * therefore hear changes made through this wrapper as well as direct ones. Removal must use
     * the matching method below to reach the same list.
     */
    public void addContextTreeRingViewConfigurationListener(TreeViewConfigurationListener li) {
        this.delegate.addTreeViewConfigurationListener(li);
    }

    public void removeContextTreeRingViewConfigurationListener(TreeViewConfigurationListener li) {
        this.delegate.removeTreeViewConfigurationListener(li);
    }
}
