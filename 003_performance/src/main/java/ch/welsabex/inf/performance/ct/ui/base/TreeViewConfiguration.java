/*
 * Holds the display settings of a tree view (focus mode, highlight predicate, hue, saturation and
 * size metrics, node name, info and tooltip attribute lists, two overlay flags) and pushes each
 * change to registered listeners. Every setter or add method first stores the new value and then
 * calls its matching private fire method. That method walks the listener list and passes this
 * object, so a listener reads the new value back through the getters. Notification runs
 * synchronously on the caller's thread, in registration order, and happens on every call even when
 * the value is unchanged.
 */
package ch.welsabex.inf.performance.ct.ui.base;

import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanConstant;
import ch.welsabex.inf.performance.ct.model.attribute.LeafCountAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringConstant;

import java.util.ArrayList;
import java.util.List;

public class TreeViewConfiguration {
	/**
	 * Duplicates are allowed, so a listener registered twice is called twice per change. A
	 * callback must not add or remove listeners, because the for-each loops over this ArrayList
	 * would then throw ConcurrentModificationException.
	 */
	private final ArrayList<TreeViewConfigurationListener> listeners = new ArrayList<TreeViewConfigurationListener>();

	private boolean focusSame = false;
	private BooleanAttribute highlightPredicate = new BooleanConstant(false);
	/**
	 * Unlike the other settings these two start as null, so code reading the hue or saturation
	 * metric before any setter call must cope with null.
	 */
	private StringAttribute hueMetric = null;
	private LongAttribute saturationMetric = null;
	private LongAttribute sizeMetric = new LeafCountAttribute();
	private NodeAttribute nodeNameAttribute = new StringConstant("");
	private ArrayList<NodeAttribute> infoAttributes = new ArrayList<NodeAttribute>();
	private ArrayList<NodeAttribute> toolTipAttributes = new ArrayList<NodeAttribute>();
	private boolean showInfoOverlay = true;
	private boolean showPropertiesOverlay = true;

	/* Focus */

	public boolean getFocusSame() {
		return focusSame;
	}

	public void setFocusSame(boolean same) {
		this.focusSame = same;
		fireFocusSameChanged();
	}

	public BooleanAttribute getHighlightPredicate() {
		return highlightPredicate;
	}

	public void setHighlightPredicate(BooleanAttribute predicate) {
		this.highlightPredicate = predicate;
		fireHighlightPredicateChanged();
	}

	/* Presentation */

	public StringAttribute getHueMetric() {
		return hueMetric;
	}

	public void setHueMetric(StringAttribute hueMetric) {
		this.hueMetric = hueMetric;
		fireHueMetricChanged();
	}

	public LongAttribute getSaturationMetric() {
		return saturationMetric;
	}

	public void setSaturationMetric(LongAttribute saturationMetric) {
		this.saturationMetric = saturationMetric;
		fireSaturationMetricChanged();
	}

	public LongAttribute getSizeMetric() {
		return sizeMetric;
	}

	public void setSizeMetric(LongAttribute metric) {
		this.sizeMetric = metric;
		fireSizeMetricChanged();
	}

	public NodeAttribute getNodeNameAttribute() {
		return nodeNameAttribute;
	}

	public void setNodeNameAttribute(NodeAttribute attribute) {
		this.nodeNameAttribute = attribute;
		fireNodeNameAttributeChanged();
	}

	public void addInfoAttribute(NodeAttribute attribute) {
		// Appends without a duplicate check, so the list keeps insertion order and can hold the
		// same attribute more than once.
		infoAttributes.add(attribute);
		fireInfoAttributesChanged();
	}

	public List<NodeAttribute> getInfoAttributes() {
		// Returns the backing list itself, not a copy, so callers see later additions. An item
		// added directly through this list reaches no listener; only addInfoAttribute fires
		// infoAttributesChanged.
		return infoAttributes;
	}

	public void addToolTipAttribute(NodeAttribute attribute) {
		toolTipAttributes.add(attribute);
		fireToolTipAttributesChanged();
	}

	public List<NodeAttribute> getToolTipAttributes() {
		// As with the info attributes, the live list is returned and only addToolTipAttribute
		// notifies listeners.
		return toolTipAttributes;
	}

	public boolean getShowInfoOverlay() {
		return showInfoOverlay;
	}

	public void setShowInfoOverlay(boolean show) {
		this.showInfoOverlay = show;
		fireShowInfoOverlayChanged();
	}

	public boolean getShowPropertiesOverlay() {
		return showPropertiesOverlay;
	}

	public void setShowPropertiesOverlay(boolean show) {
		this.showPropertiesOverlay = show;
		fireShowPropertiesOverlayChanged();
	}

	/* Listeners */

	public void addTreeViewConfigurationListener(TreeViewConfigurationListener li) {
		listeners.add(li);
	}

	public void removeTreeViewConfigurationListener(TreeViewConfigurationListener li) {
		// Removes only the first entry equal to li, and does nothing if li was never added.
		listeners.remove(li);
	}

	private void fireGapSizeChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.gapSizeChanged(this);
		}
	}

	/**
	 * If a listener throws, the exception propagates out of the setter after the field has already
	 * been updated, and listeners later in the list are not called for that change.
	 */
	private void fireFocusSameChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.focusSameChanged(this);
		}
	}

	private void fireHighlightPredicateChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.highlightPredicateChanged(this);
		}
	}

	private void fireHueMetricChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.hueMetricChanged(this);
		}
	}

	private void fireSaturationMetricChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.saturationMetricChanged(this);
		}
	}

	private void fireSizeMetricChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.sizeMetricChanged(this);
		}
	}

	private void fireNodeNameAttributeChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.nodeNameAttributeChanged(this);
		}
	}

	private void fireInfoAttributesChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.infoAttributesChanged(this);
		}
	}

	private void fireToolTipAttributesChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.toolTipAttributesChanged(this);
		}
	}

	private void fireShowInfoOverlayChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.showInfoOverlayChanged(this);
		}
	}

	private void fireShowPropertiesOverlayChanged() {
		for (TreeViewConfigurationListener li : listeners) {
			li.showPropertiesOverlayChanged(this);
		}
	}
}
