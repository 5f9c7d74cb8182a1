/*
 * Tests the linear, map and ring tree views and their menus. A tree T is written to a temporary
 * .sct file, ContextTreeViews.main opens it, and open() polls until a showing frame titled with
 * the file name appears. The three TreeViews found in that frame, with its menu bar, are shared by
 * the menu, zoom and dot tests, so changes made in one test remain for the next. Other tests build
 * new views off-screen, size them to 400×400, and probe the layout with getNodeAt and the colours
 * by painting into an image. Menu entries are found by reopening their menu, and their actions run
 * directly on the event thread. The file chooser and the error dialog are found by polling the
 * open windows.
 */
package ch.welsabex.inf.performance.ct.ui;

import static ch.welsabex.inf.performance.ct.CtTrees.child;
import static ch.welsabex.inf.performance.ct.CtTrees.node;
import static ch.welsabex.inf.performance.ct.CtTrees.root;
import static ch.welsabex.inf.performance.Swing.find;
import static ch.welsabex.inf.performance.Swing.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.performance.Swing;
import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanConstant;
import ch.welsabex.inf.performance.ct.model.attribute.FrameNameAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringConstant;
import ch.welsabex.inf.performance.ct.model.attribute.StringPrefix;
import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.ui.base.DelegatingTreeViewConfiguration;
import ch.welsabex.inf.performance.ct.ui.base.LinearTreeView;
import ch.welsabex.inf.performance.ct.ui.base.TreeMapView;
import ch.welsabex.inf.performance.ct.ui.base.TreeRingView;
import ch.welsabex.inf.performance.ct.ui.base.TreeView;
import ch.welsabex.inf.performance.ct.ui.base.TreeViewConfiguration;
import ch.welsabex.inf.performance.ct.ui.base.TreeViewConfigurationAdapter;
import ch.welsabex.inf.performance.ct.ui.base.TreeViewListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three views and their menus as ContextTreeViews.main builds them (needs a display). */
class ContextTreeViewsTest {

	@TempDir
	static Path dir;

	static JFrame frame;
	static List<TreeView> views;

	/** T = root→a→{b, c→{d,e,f}}. */
	static ContextTree t() {
		// T has four leaves: b under a, and d, e, f under c. This gives a 1:3 split between b and
		// c, which is what the size tests measure.
		return new ContextTree("T", root(node("a", node("b"), node("c", node("d"), node("e"), node("f")))));
	}

	@BeforeAll
	static void open() throws Exception {
		final String file = dir.resolve("t.sct").toString();
		ContextTreeSerializer.writeSerializedCt(file, t());
		ContextTreeViews.main(new String[] { file });
		// main may show its window only later, so the frames are polled up to 200 times at 20 ms,
		// about 4 s. If the frame never appears it stays null and the find below throws
		// NullPointerException.
		for (int i = 0; i < 200 && frame == null; i++) {
			Thread.sleep(20);
			frame = onEdt(() -> {
				for (final Frame f : Frame.getFrames()) {
					if (f.isShowing() && f.getTitle().equals("t.sct")) {
						return (JFrame) f;
					}
				}
				return null;
			});
		}
		views = find(frame.getContentPane(), TreeView.class);
	}

	@AfterAll
	static void close() throws Exception {
		Swing.disposeAll();
	}



	/** Opens the menu again (which refills it) and returns the entry of the submenu. */
	static JMenuItem entry(final String menuName, final String submenu, final String name) throws Exception {
		// Selecting and then deselecting the menu triggers its refill. A null submenu means the
		// entry is searched among the menu's own top-level items.
		return onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				final JMenu menu = frame.getJMenuBar().getMenu(i);
				if (menu.getText().equals(menuName)) {
					menu.setSelected(true);
					menu.setSelected(false);
					for (final Component c : menu.getMenuComponents()) {
						if (c instanceof JMenu && ((JMenu) c).getText().equals(submenu)) {
							for (final Component item : ((JMenu) c).getMenuComponents()) {
								if (((JMenuItem) item).getText().equals(name)) {
									return (JMenuItem) item;
								}
							}
						} else if (submenu == null && c instanceof JMenuItem && ((JMenuItem) c).getText().equals(name)) {
							return (JMenuItem) c;
						}
					}
				}
			}
			// No matching entry fails the test and shows the path that was searched.
			throw new AssertionError(menuName + " > " + submenu + " > " + name);
		});
	}

	/**
	 * The test fails on a disabled entry before running it. The entry's Action is invoked with a
	 * null event, so any action reached this way must not read the event.
	 */
	static void click(final String menu, final String submenu, final String name) throws Exception {
		final JMenuItem item = entry(menu, submenu, name);
		assertTrue(item.isEnabled(), name);
		onEdt(() -> {
			item.getAction().actionPerformed(null);
			return null;
		});
	}

	static ContextTreeNode at(final TreeView view, final int x, final int y) {
		return view.getNodeAt(new Point(x, y));
	}

	/**
	 * Gives the view T and a 400×400 size without showing it; callers do this on the event thread.
	 */
	static <V extends TreeView> V sized(final V view) {
		view.setTree(t());
		view.setSize(400, 400);
		return view;
	}

	@Test
	void opensTheThreeViewsWithMenus() throws Exception {
		assertEquals(3, views.size());
		for (final TreeView view : views) {
			assertEquals("T", view.getTree().getLabel());
			assertSame(view.getTree().getRoot(), view.getTopNode());
		}
		final List<String> menus = new ArrayList<String>();
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			menus.add(frame.getJMenuBar().getMenu(i).getText());
		}
		assertEquals(List.of("Linear", "Map", "Ring", "Dot"), menus);
	}

	@Test
	void viewsSizeNodesByTheirLeaves() throws Exception {
		onEdt(() -> {
			final LinearTreeView linear = sized(new LinearTreeView(new TreeViewConfiguration()));
			// With no gaps the 400 px width is split by leaves: b holds 1 of 4, so it spans x 0 to
			// 99 and c starts at x 100. y 250 lies in the row of b and c.
			linear.setHorizontalGapSize(0);
			linear.setVerticalGapSize(0);
			assertEquals("b", at(linear, 99, 250).getFrame().getMethodName());
			assertEquals("c", at(linear, 101, 250).getFrame().getMethodName());
			// A 20 px horizontal gap makes x 105 fall between b and c, where no node is found.
			linear.setHorizontalGapSize(20);
			assertNull(at(linear, 105, 250));

			// Every point on a 4 px grid is counted; with no gap each one hits a node. The
			// children of c cover three leaves against b's one, so their sample counts stand near
			// 3:1.
			final TreeMapView map = sized(new TreeMapView(new TreeViewConfiguration()));
			map.setGapSize(0);
			int b = 0;
			int c = 0;
			for (int x = 0; x < 400; x += 4) {
				for (int y = 0; y < 400; y += 4) {
					final ContextTreeNode node = at(map, x, y);
					final ContextTreeNode parent = node.getParent();
					b += node.getFrame().getMethodName().equals("b") ? 1 : 0;
					c += parent != null && parent.getFrame().getMethodName().equals("c") ? 1 : 0;
				}
			}
			assertEquals(3.0, c / (double) b, 0.1);
			// With a 10 px gap the point (15,15) lands inside a but outside its children.
			map.setGapSize(10);
			assertEquals("a", at(map, 15, 15).getFrame().getMethodName());

			// One sample per degree is taken at the middle of the degree, at radius 50 around the
			// centre (200,200). With 20 px rings, radius 50 lies in the third ring (40 to 60 px),
			// the depth of b and c. b gets about 90 of the 360 degrees and c about 270.
			final TreeRingView ring = sized(new TreeRingView(new TreeViewConfiguration()));
			ring.setRingWidth(20);
			b = 0;
			c = 0;
			for (int degree = 0; degree < 360; degree++) {
				final double angle = Math.toRadians(degree + 0.5);
				final String name = at(ring, (int) Math.round(200 + 50 * Math.cos(angle)),
						(int) Math.round(200 + 50 * Math.sin(angle))).getFrame().getMethodName();
				b += name.equals("b") ? 1 : 0;
				c += name.equals("c") ? 1 : 0;
			}
			assertEquals(90, b, 2);
			assertEquals(270, c, 2);
			// With 40 px rings the same radius 50, here at (250,200), falls in the second ring,
			// which belongs to a.
			ring.setRingWidth(40);
			assertEquals("a", at(ring, 250, 200).getFrame().getMethodName());
			return null;
		});
	}

	@Test
	void coloursFollowHighlightFocusAndHue() throws Exception {
		onEdt(() -> {
			final LinearTreeView linear = sized(new LinearTreeView(new TreeViewConfiguration()));
			// Labels are switched off so the sampled pixels show only the fill colour.
			linear.setShowLabels(false);
			final ContextTreeNode cNode = at(linear, 300, 250);
			final FrameNameAttribute method = new FrameNameAttribute(FrameNameAttribute.METHOD);
			linear.setHighlightPredicate(new StringPrefix(method, new StringConstant("b")));
			// A highlighted b is drawn in the HSB colour with hue 180/359, saturation 100/255 and
			// brightness 200/255.
			assertEquals(Color.getHSBColor(180f / 359f, 100f / 255f, 200f / 255f).getRGB(), pixel(linear, 50, 250));
			// Once c is the current node, c is drawn with less brightness than b.
			linear.setCurrentNode(cNode);
			final float[] b = Color.RGBtoHSB((pixel(linear, 50, 250) >> 16) & 255, (pixel(linear, 50, 250) >> 8) & 255,
					pixel(linear, 50, 250) & 255, null);
			final int cRgb = pixel(linear, 300, 250);
			final float[] c = Color.RGBtoHSB((cRgb >> 16) & 255, (cRgb >> 8) & 255, cRgb & 255, null);
			assertTrue(c[2] < b[2]);
			// With hue taken from the method name and nothing highlighted, b and c get hues that
			// differ by more than 0.01.
			linear.setHueMetric(method);
			linear.setHighlightPredicate(new BooleanConstant(false));
			final int bRgb = pixel(linear, 50, 250);
			final float[] hue1 = Color.RGBtoHSB((bRgb >> 16) & 255, (bRgb >> 8) & 255, bRgb & 255, null);
			assertNotEquals(hue1[0], Color.RGBtoHSB((pixel(linear, 300, 250) >> 16) & 255,
					(pixel(linear, 300, 250) >> 8) & 255, pixel(linear, 300, 250) & 255, null)[0], 0.01);
			return null;
		});
	}

	/**
	 * Paints the view into a new RGB image. OR-ing in 0xff000000 sets full alpha, so the value
	 * compares equal to the opaque Color.getRGB values.
	 */
	static int pixel(final TreeView view, final int x, final int y) {
		final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		view.paint(image.getGraphics());
		return image.getRGB(x, y) | 0xff000000;
	}

	@Test
	void menuEntriesChangeTheViewsAndGreyOut() throws Exception {
		// Each pair gives a submenu and an entry. A clicked entry turns disabled, which marks it
		// as the current choice. Later entries in a group win, so focus ends on Selected,
		// saturation on off and both overlays on Show, as checked after the loop.
		final String[][] entries = { { "Focus", "Same" }, { "Focus", "Selected" }, { "Highlight", "package starts with java" },
				{ "Highlight", "nothing" }, { "Hue", "method" }, { "Hue", "class" }, { "Hue", "package" }, { "Hue", "off" },
				{ "Saturation", "leaves" }, { "Saturation", "off" }, { "Size", "leaves" }, { "Info overlay", "Hide" },
				{ "Info overlay", "Show" }, { "Properties overlay", "Hide" }, { "Properties overlay", "Show" } };
		for (final String menu : new String[] { "Linear", "Map", "Ring" }) {
			// The views are found in the same order as their menus Linear, Map and Ring.
			final TreeView view = views.get(List.of("Linear", "Map", "Ring").indexOf(menu));
			for (final String[] e : entries) {
				click(menu, e[0], e[1]);
				assertFalse(entry(menu, e[0], e[1]).isEnabled(), menu + " " + e[0] + " " + e[1]);
				// A hue entry other than off sets a metric whose name equals the entry's text.
				if (e[0].equals("Hue") && !e[1].equals("off")) {
					assertEquals(e[1], view.getHueMetric().getName());
				}
			}
			assertFalse(view.getFocusSame());
			assertNull(view.getSaturationMetric());
			assertTrue(view.getShowInfoOverlay() && view.getShowPropertiesOverlay());
		}
		final LinearTreeView linear = (LinearTreeView) views.get(0);
		click("Linear", "Horizontal gap", "5 pixels");
		assertEquals(5, linear.getHorizontalGapSize());
		assertFalse(entry("Linear", "Horizontal gap", "5 pixels").isEnabled());
		click("Linear", "Vertical gap", "0 pixels");
		assertEquals(0, linear.getVerticalGapSize());
		final boolean labels = linear.getShowLabels();
		// The label toggle's text depends on the current state, so its present text is looked up
		// first, then clicked.
		click("Linear", null, entry("Linear", null, labels ? "Hide Labels" : "Show Labels").getText());
		assertEquals(!labels, linear.getShowLabels());
		final TreeView map = views.get(1);
		click("Map", "Gap", "10 pixels");
		// With a 10 px map gap the point (5,5) lies in the margin that belongs to the top node.
		assertSame(map.getTopNode(), onEdt(() -> at(map, 5, 5)));
		final TreeView ring = views.get(2);
		click("Ring", "Ring width", "80 pixels");
		// With 80 px rings, the point 60 px right of the centre falls in the innermost ring, which
		// is the top node.
		assertSame(ring.getTopNode(), onEdt(() -> at(ring, ring.getWidth() / 2 + 60, ring.getHeight() / 2)));
	}

	@Test
	void zoomToCurrentAndBackToRoot() throws Exception {
		final TreeView linear = views.get(0);
		final ContextTreeNode root = linear.getTree().getRoot();
		final ContextTreeNode c = child(child(root, 0), 1);
		final List<String> heard = new ArrayList<String>();
		// Only changes of the top node are recorded.
		linear.addTreeViewListener(new TreeViewListener() {
			public void treeChanged(final TreeView view) {
			}

			public void topNodeChanged(final TreeView view) {
				heard.add(view.getTopNode().getFrame().getMethodName());
			}

			public void currentNodeChanged(final TreeView view) {
			}
		});
		onEdt(() -> {
			linear.setCurrentNode(c);
			return null;
		});
		// Zooming to the current node makes c the top node and notifies the listener once.
		click("Linear", "Zoom", "Current");
		assertSame(c, linear.getTopNode());
		assertEquals(List.of("c"), heard);
		onEdt(() -> {
			// On a 5 px grid every hit is either c or one of its children, so the view shows only
			// c's subtree.
			for (int x = 0; x < linear.getWidth(); x += 5) {
				for (int y = 0; y < linear.getHeight(); y += 5) {
					final ContextTreeNode node = at(linear, x, y);
					assertTrue(node == null || node == c || node.getParent() == c);
				}
			}
			return null;
		});
		// Zooming back to Root restores the tree's own root as the top node.
		click("Linear", "Zoom", "Root");
		assertSame(root, linear.getTopNode());
	}

	@Test
	void saveDotOfTheZoomedSubtree() throws Exception {
		final TreeView map = views.get(1);
		final ContextTreeNode a = child(map.getTree().getRoot(), 0);
		final ContextTreeNode c = child(a, 1);
		onEdt(() -> {
			// Zooming to a with c current limits the dot output to a's subtree: 6 nodes (a, b, c,
			// d, e, f) and 5 edges.
			map.zoomTo(a);
			map.setCurrentNode(c);
			return null;
		});
		final File x = saveDot();
		final List<String> lines = Files.readAllLines(x.toPath());
		assertEquals("digraph cct {", lines.get(0));
		assertEquals("}", lines.get(lines.size() - 1));
		assertTrue(lines.contains("\tlabel=\"T\""));
		assertEquals(6, lines.stream().filter(l -> l.contains("[label=")).count());
		assertEquals(5, lines.stream().filter(l -> l.contains(" -> ")).count());
		// Node ids count children from the zoomed top node, so root.1 is a's second child, c. Its
		// fill colour holds 100/255.0 printed as a double after a comma.
		final String cLine = lines.stream().filter(l -> l.startsWith("\t\"root.1\" [label=")).findFirst().get();
		assertTrue(cLine.contains("," + (100 / 255.0) + "\""), cLine);

		// After Dot > Hue > method, b and c differ in the first field of their fillcolor, the hue.
		click("Dot", "Hue", "method");
		final List<String> hued = Files.readAllLines(saveDot().toPath());
		final String bHue = hued.stream().filter(l -> l.startsWith("\t\"root.0\" [label=")).findFirst().get();
		final String cHue = hued.stream().filter(l -> l.startsWith("\t\"root.1\" [label=")).findFirst().get();
		assertNotEquals(bHue.replaceAll(".*fillcolor=\"([^,]*),.*", "$1"), cHue.replaceAll(".*fillcolor=\"([^,]*),.*", "$1"));

		// The rendering check runs only if an executable dot is found on PATH. The split on ":"
		// follows the Unix PATH format.
		final boolean hasDot = System.getenv("PATH") != null && java.util.Arrays.stream(System.getenv("PATH").split(":"))
				.anyMatch(p -> new File(p, "dot").canExecute());
		if (hasDot) {
			// Exit code 0 from dot means the written file rendered to SVG.
			assertEquals(0, new ProcessBuilder("dot", "-Tsvg", x.getPath(), "-o", x.getPath() + ".svg").start().waitFor());
		}

		// A folder that does not exist gets an error dialog, and nothing is rendered.
		choose("missing/x");
		// The error dialog is polled for up to 250 times at 20 ms, and the JOptionPane inside it
		// is kept.
		JOptionPane error = null;
		for (int i = 0; i < 250 && error == null; i++) {
			Thread.sleep(20);
			error = onEdt(() -> {
				for (final Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && !find((JDialog) window, JOptionPane.class).isEmpty()) {
						return find((JDialog) window, JOptionPane.class).get(0);
					}
				}
				return null;
			});
		}
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(error);
		assertEquals("Error saving context tree", dialog.getTitle());
		onEdt(() -> {
			dialog.dispose();
			return null;
		});
		// After the failed save the missing folder still does not exist.
		assertFalse(new File(dir.toFile(), "missing").exists());
	}

	@Test
	void delegatingConfigurationKeepsItsDelegatesSettingsAndListeners() {
		final TreeViewConfiguration delegate = new TreeViewConfiguration();
		final DelegatingTreeViewConfiguration wrapper = new DelegatingTreeViewConfiguration(delegate);
		final List<String> heard = new ArrayList<String>();
		wrapper.addTreeViewConfigurationListener(new TreeViewConfigurationAdapter() {
			@Override
			public void showInfoOverlayChanged(final TreeViewConfiguration configuration) {
				heard.add("info " + configuration.getShowInfoOverlay());
			}
		});
		// Changes made through the wrapper and changes made directly on the delegate both reach
		// the wrapper's listener. Getters and adders act on the delegate's settings.
		wrapper.setShowInfoOverlay(false);
		delegate.setShowInfoOverlay(true);
		wrapper.setShowPropertiesOverlay(false);
		wrapper.addToolTipAttribute(new StringConstant("tip"));
		assertEquals(List.of("info false", "info true"), heard);
		assertTrue(wrapper.getShowInfoOverlay());
		assertFalse(delegate.getShowPropertiesOverlay());
		assertEquals(1, delegate.getToolTipAttributes().size());
	}

	/**
	 * Deletes any old x.dot so the wait below cannot see output from before. It then waits up to
	 * about 5 s for the file to end with "}\n", the end of a complete graph, and returns the file
	 * even if it never does.
	 */
	private File saveDot() throws Exception {
		final File x = dir.resolve("x.dot").toFile();
		x.delete();
		choose("x");
		for (int i = 0; i < 250 && !(x.exists() && Files.readString(x.toPath()).endsWith("}\n")); i++) {
			Thread.sleep(20);
		}
		return x;
	}

	/** Chooses Dot > Save as... and approves the name in the chooser. */
	private void choose(final String name) throws Exception {
		// Dot is the fourth menu and its first item is the save entry.
		final JMenuItem save = onEdt(() -> {
			final JMenu menu = frame.getJMenuBar().getMenu(3);
			menu.setSelected(true);
			menu.setSelected(false);
			return menu.getItem(0);
		});
		assertEquals("Save as...", save.getText());
		// invokeLater, not invokeAndWait: the action opens a modal chooser that blocks until it is
		// closed, so waiting for it here would never return.
		EventQueue.invokeLater(() -> save.getAction().actionPerformed(null));
		JFileChooser chooser = null;
		for (int i = 0; i < 250 && chooser == null; i++) {
			Thread.sleep(20);
			chooser = onEdt(() -> {
				for (final Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						final List<JFileChooser> found = find((JDialog) window, JFileChooser.class);
						if (!found.isEmpty()) {
							return found.get(0);
						}
					}
				}
				return null;
			});
		}
		final JFileChooser open = chooser;
		EventQueue.invokeAndWait(() -> {
			// Approving on the event thread closes the chooser and lets the save action continue
			// with this file.
			open.setSelectedFile(new File(dir.toFile(), name));
			open.approveSelection();
		});
	}
}
