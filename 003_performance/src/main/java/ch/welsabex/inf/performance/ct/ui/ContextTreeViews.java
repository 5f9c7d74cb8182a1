/*
 * Reads one context tree from the command-line argument and shows it in three views side by side.
 * Each view has its own configuration and a menu of actions built for that view. A dot renderer
 * holds the same tree and follows whichever view last zoomed or picked a current node, through one
 * listener that all three views share. Each menu is rebuilt every time it opens. A read error ends
 * the process with status 1 before any window is made.
 */
package ch.welsabex.inf.performance.ct.ui;

import ch.welsabex.inf.performance.ct.dot.DotRenderer;
import ch.welsabex.inf.performance.ct.dot.SaveDotAction;
import ch.welsabex.inf.performance.ct.dot.SetDotFocusAction;
import ch.welsabex.inf.performance.ct.dot.SetDotHueMetricAction;
import ch.welsabex.inf.performance.ct.dot.SetDotLineWidthMetricAction;
import ch.welsabex.inf.performance.ct.dot.SetDotSaturationMetricAction;
import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanConstant;
import ch.welsabex.inf.performance.ct.model.attribute.FrameNameAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LeafCountAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringConstant;
import ch.welsabex.inf.performance.ct.model.attribute.StringPrefix;
import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;
import ch.welsabex.inf.performance.ct.ui.base.TreeMapView;
import ch.welsabex.inf.performance.ct.ui.base.TreeRingView;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;
import ch.welsabex.inf.performance.ct.ui.base.TreeViewConfiguration;
import ch.welsabex.inf.performance.ct.ui.base.TreeViewListener;
import ch.welsabex.inf.performance.ct.ui.base.action.TreeViewActionProvider;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Shows a context tree (a .sct file or an http URL) in a linear, a map and a ring view side by
 * side, with one menu per view and a menu that saves the tree as a Graphviz dot file.
 */
public final class ContextTreeViews {

	public static void main(final String[] args) {
		if (args.length < 1) {
			System.err.println("usage: ContextTreeViews <file.sct | http URL>");
			System.exit(1);
		}
		final ContextTree tree;
		try {
			// A null result is turned into an exception here, so the catch below reports it like
			// any other read failure.
			tree = ContextTreeSerializer.readSerializedCt(args[0]);
			if (tree == null) {
				throw new IllegalArgumentException("no context tree in " + args[0]);
			}
		} catch (final Exception ex) {
			System.err.println("Cannot read " + args[0] + ": " + ex);
			System.exit(1);
			// The return is needed because the compiler does not know that System.exit never
			// returns, and without it the final tree would not be definitely assigned after the
			// try.
			return;
		}
		// Keeps the text after the last slash, so "dir/run.sct" gives "run.sct"; with no slash,
		// lastIndexOf gives -1 and the whole argument is used.
		final String title = args[0].substring(args[0].lastIndexOf('/') + 1);
		// Swing components are built and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				show(title, tree);
			}
		});
	}

	private static void show(final String title, final ContextTree tree) {
		final FrameNameAttribute method = new FrameNameAttribute(FrameNameAttribute.METHOD);
		final FrameNameAttribute className = new FrameNameAttribute(FrameNameAttribute.CLASS);
		final FrameNameAttribute packageName = new FrameNameAttribute(FrameNameAttribute.PACKAGE);
		final LeafCountAttribute leaves = new LeafCountAttribute();
		// This one list feeds both the views' action provider and the Dot menu's hue choices.
		final List<StringAttribute> strings = List.<StringAttribute>of(method, className, packageName);
		final TreeViewActionProvider provider = new TreeViewActionProvider(strings, List.<LongAttribute>of(leaves),
				List.<BooleanAttribute>of(new BooleanConstant(false),
						new StringPrefix("package starts with java", packageName, new StringConstant("java"))));

		// The frame title is only the file part of the argument.
		final JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// One row of three columns with 4-pixel gaps, filled in the order the views are added.
		frame.setLayout(new GridLayout(1, 3, 4, 4));
		final JMenuBar menuBar = new JMenuBar();

		final DotRenderer renderer = new DotRenderer();
		renderer.setTree(tree);
		renderer.setLineWidthMetric(leaves);
		renderer.addInfoAttribute(method);
		renderer.addInfoAttribute(className);

		// One listener instance serves all three views, so the renderer mirrors the view that
		// changed last. It ignores treeChanged because each view gets its tree before this
		// listener is attached.
		final TreeViewListener follow = new TreeViewListener() {
			public void treeChanged(final TreeView view) {
			}

			public void topNodeChanged(final TreeView view) {
				// Re-roots the dot output at the view's zoom node and then carries over that
				// view's current node.
				renderer.setRoot(view.getTree(), view.getTopNode());
				renderer.setCurrent(view.getCurrentNode());
			}

			public void currentNodeChanged(final TreeView view) {
				renderer.setCurrent(view.getCurrentNode());
			}
		};

		final String[] names = { "Linear", "Map", "Ring" };
		for (int i = 0; i < names.length; i++) {
			// A new configuration per view, so settings changed through one view's menu leave the
			// other two views unchanged.
			final TreeViewConfiguration configuration = new TreeViewConfiguration();
			configuration.setNodeNameAttribute(method);
			configuration.addInfoAttribute(method);
			configuration.addInfoAttribute(className);
			configuration.addInfoAttribute(leaves);
			configuration.addToolTipAttribute(method);
			configuration.addToolTipAttribute(className);
			configuration.addToolTipAttribute(leaves);
			// Index 0 gives the linear view, 1 the map and 2 the ring, in step with the names
			// array.
			final TreeView view = i == 0 ? new LinearTreeView(configuration)
					: i == 1 ? new TreeMapView(configuration) : new TreeRingView(configuration);
			// setTree comes before addTreeViewListener, so this first treeChanged never reaches
			// the shared listener.
			view.setTree(tree);
			view.addTreeViewListener(follow);
			frame.add(view);
			// Each iteration captures its own final view, so each menu's actions act on the view
			// in its own column.
			menuBar.add(refilled(new JMenu(names[i]), new Consumer<JMenu>() {
				public void accept(final JMenu menu) {
					provider.addActions(view, menu);
				}
			}));
		}

		// The Dot menu is rebuilt on every opening, like the view menus.
		menuBar.add(refilled(new JMenu("Dot"), new Consumer<JMenu>() {
			public void accept(final JMenu menu) {
				menu.add(new SaveDotAction(frame, renderer));
				final JMenu focus = new JMenu("Focus");
				focus.add(new SetDotFocusAction(true, renderer));
				focus.add(new SetDotFocusAction(false, renderer));
				menu.add(focus);
				final JMenu hue = new JMenu("Hue");
				for (final StringAttribute attribute : strings) {
					hue.add(new SetDotHueMetricAction(attribute, renderer));
				}
				menu.add(hue);
				final JMenu lineWidth = new JMenu("Line width");
				lineWidth.add(new SetDotLineWidthMetricAction(leaves, renderer));
				menu.add(lineWidth);
				final JMenu saturation = new JMenu("Saturation");
				saturation.add(new SetDotSaturationMetricAction(leaves, renderer));
				menu.add(saturation);
			}
		}));

		// The menu bar is attached only after all four menus are in it.
		frame.setJMenuBar(menuBar);
		frame.setSize(1200, 450);
		frame.setVisible(true);
	}

	/** Fills the menu now and again each time it opens, as the actions read state when built. */
	private static JMenu refilled(final JMenu menu, final Consumer<JMenu> fill) {
		// Filled once up front so the menu has items before it is first opened.
		fill.accept(menu);
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(final MenuEvent ev) {
				// Clearing first keeps repeated openings from stacking duplicate items.
				menu.removeAll();
				fill.accept(menu);
			}

			public void menuDeselected(final MenuEvent ev) {
			}

			public void menuCanceled(final MenuEvent ev) {
			}
		});
		return menu;
	}

}
