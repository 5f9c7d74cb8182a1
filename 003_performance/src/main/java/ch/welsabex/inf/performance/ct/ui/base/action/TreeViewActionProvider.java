/*
 * Builds a view's menu in a fixed order: focus, highlight, hue, saturation, size, the two overlays
 * and zoom, then the items that only one kind of view gets. Each submenu holds one action object
 * per choice, and every action is bound to the same view, so picking an entry acts on that view.
 * The attribute lists given to the constructor decide how many highlight, hue, saturation and size
 * entries appear, and they are read again each time a menu is filled.
 */
package ch.welsabex.inf.performance.ct.ui.base.action;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;
import ch.welsabex.inf.performance.ct.ui.base.TreeMapView;
import ch.welsabex.inf.performance.ct.ui.base.TreeRingView;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;

import java.util.List;

import javax.swing.JMenu;

/**
 * Fills a view's menu with the actions on it, offering the given attributes as hue, saturation
 * and size metrics and as highlight predicates.
 */
public final class TreeViewActionProvider implements ActionProvider {

  /**
   * The constructor keeps the lists by reference, so changes made to them later show up in menus
   * filled after that point.
   */
  private final List<StringAttribute>  stringAttributes;
  private final List<LongAttribute>    longAttributes;
  private final List<BooleanAttribute> predicates;

  public TreeViewActionProvider(List<StringAttribute> stringAttributes, List<LongAttribute> longAttributes,
                                List<BooleanAttribute> predicates) {
    this.stringAttributes = stringAttributes;
    this.longAttributes = longAttributes;
    this.predicates = predicates;
  }

  @Override
  public void addActions(TreeView view, JMenu menu) {
    // Focus, info overlay and properties overlay each get two entries built from the same action
    // class, one for each value of its boolean flag.
    JMenu focus = new JMenu("Focus");
    focus.add(new FocusAction(true, view));
    focus.add(new FocusAction(false, view));
    menu.add(focus);

    JMenu highlight = new JMenu("Highlight");
    for (BooleanAttribute predicate : predicates) {
      highlight.add(new SetHighlightPredicateAction(predicate, view));
    }
    menu.add(highlight);

    JMenu hue = new JMenu("Hue");
    // Hue and saturation both start with a null-attribute entry ahead of the attribute entries,
    // while size has none, so every size choice names a long attribute. An empty long-attribute
    // list leaves the Size menu empty.
    hue.add(new SetHueMetricAction(null, view));
    for (StringAttribute attribute : stringAttributes) {
      hue.add(new SetHueMetricAction(attribute, view));
    }
    menu.add(hue);

    JMenu saturation = new JMenu("Saturation");
    saturation.add(new SetSaturationMetricAction(null, view));
    for (LongAttribute attribute : longAttributes) {
      saturation.add(new SetSaturationMetricAction(attribute, view));
    }
    menu.add(saturation);

    JMenu size = new JMenu("Size");
    for (LongAttribute attribute : longAttributes) {
      size.add(new SetSizeMetricAction(attribute, view));
    }
    menu.add(size);

    JMenu info = new JMenu("Info overlay");
    info.add(new ShowInfoOverlayAction(true, view));
    info.add(new ShowInfoOverlayAction(false, view));
    menu.add(info);

    JMenu properties = new JMenu("Properties overlay");
    properties.add(new ShowPropertiesOverlayAction(true, view));
    properties.add(new ShowPropertiesOverlayAction(false, view));
    menu.add(properties);

    JMenu zoom = new JMenu("Zoom");
    // The zoom targets are worked out once, while the menu is filled. With no tree the Root entry
    // gets null, and with no top node the Parent entry gets null, rather than dereferencing
    // either.
    ContextTreeNode top = view.getTopNode();
    zoom.add(new ZoomToAction("Root", view.getNodeNameAttribute(),
                              view.getTree() == null ? null : view.getTree().getRoot(), view));
    zoom.add(new ZoomToAction("Parent", view.getNodeNameAttribute(), top == null ? null : top.getParent(), view));
    zoom.add(new ZoomToAction("Current", view.getNodeNameAttribute(), view.getCurrentNode(), view));
    menu.add(zoom);

    // Only the first matching view type adds extra items, and a view of none of these types gets
    // only the shared menus. Linear views get a labels toggle plus horizontal and vertical gap
    // menus with the choices 0, 1, 2 and 5, one action of each direction per value.
    if (view instanceof LinearTreeView) {
      LinearTreeView linear = (LinearTreeView) view;
      menu.add(new ToggleLabelsAction(linear));
      JMenu horizontal = new JMenu("Horizontal gap");
      JMenu vertical = new JMenu("Vertical gap");
      for (int gap : new int[] { 0, 1, 2, 5 }) {
        horizontal.add(new SetLinearHorizontalGapSizeAction(gap, linear));
        vertical.add(new SetLinearVerticalGapSizeAction(gap, linear));
      }
      menu.add(horizontal);
      menu.add(vertical);
    } else if (view instanceof TreeMapView) {
      // Tree maps offer gap widths 0, 2, 5 and 10.
      JMenu gap = new JMenu("Gap");
      for (int width : new int[] { 0, 2, 5, 10 }) {
        gap.add(new SetMapGapSizeAction(width, (TreeMapView) view));
      }
      menu.add(gap);
    } else if (view instanceof TreeRingView) {
      // Ring views offer ring widths 10, 20, 40 and 80.
      JMenu ring = new JMenu("Ring width");
      for (int width : new int[] { 10, 20, 40, 80 }) {
        ring.add(new SetRingWidthAction(width, (TreeRingView) view));
      }
      menu.add(ring);
    }
  }

}
