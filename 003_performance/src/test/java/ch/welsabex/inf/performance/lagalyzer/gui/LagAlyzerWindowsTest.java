/*
 * Drives the real Swing windows that LiLaTraceBrowser.main opens: a browser listing the traces of
 * a folder and a LagAlyzer frame showing the selected trace. Setup runs once per class; it fills a
 * static temporary folder with the demo trace, a one-line trace and a non-trace file, starts the
 * browser, finds both frames, waits for two listed traces and selects the demo. The tests share
 * these frames and the global Application instance, so a test that switches trace selects
 * demo-output.txt again before it ends. Component access goes through onEdt to run on the event
 * dispatch thread, and waitFor polls conditions there for up to ten seconds.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import static ch.welsabex.inf.performance.Swing.find;
import static ch.welsabex.inf.performance.Swing.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.performance.Swing;
import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.LiLaTraceBrowser;
import ch.welsabex.inf.performance.lagalyzer.model.MethodCallGroup;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.MethodCall;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ProgressMonitor;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The browser and the LagAlyzer window as LiLaTraceBrowser.main builds them (needs a display). */
class LagAlyzerWindowsTest {

	static final Path DEMO = Path.of("src/test/resources/traces/demo-output.txt");

	/**
	 * Static so that it is created before the BeforeAll method and kept for the whole class.
	 */
	@TempDir
	static Path dir;

	static LiLaTraceBrowserFrame browser;
	static LagAlyzerFrame lagAlyzer;

	@BeforeAll
	static void start() throws Exception {
		final Path folder = Files.createDirectories(dir.resolve("traces"));
		Files.copy(DEMO, folder.resolve("demo-output.txt"));
		// A minimal trace: a header and one interval line spanning 0 to 200000000 ns.
		Files.writeString(folder.resolve("small-output.txt"),
				"LILA\t1\nI\t1\t1\tD\t0\t200000000\t1\t0\t0\t0\t0\n");
		// Waiting for exactly two rows below shows that the browser leaves this non-trace out.
		Files.writeString(folder.resolve("notes.txt"), "hello\n");
		LiLaTraceBrowser.main(new String[] { folder.toString() });
		// Frames are told apart by class among all frames of the JVM.
		for (final Frame frame : Frame.getFrames()) {
			if (frame instanceof LiLaTraceBrowserFrame) {
				browser = (LiLaTraceBrowserFrame) frame;
			} else if (frame instanceof LagAlyzerFrame) {
				lagAlyzer = (LagAlyzerFrame) frame;
			}
		}
		waitFor(() -> table(browser).getRowCount() == 2);
		selectTrace("demo-output.txt");
	}

	@AfterAll
	static void stop() throws Exception {
		Swing.disposeAll();
	}

	/**
	 * Evaluates the condition on the event dispatch thread every 20 ms and fails with "timed out"
	 * once 10000 ms have passed.
	 */
	static void waitFor(final BooleanSupplier condition) throws Exception {
		final long end = System.currentTimeMillis() + 10000;
		while (!onEdt(() -> condition.getAsBoolean())) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}



	/**
	 * The first JXTable under the root; in the browser that is the trace list.
	 */
	static JXTable table(final Container root) {
		return find(root, JXTable.class).get(0);
	}

	/**
	 * Clears the selection and selects the row whose first column equals the name; if no row
	 * matches, nothing is selected and the wait for the loaded trace times out.
	 */
	static void selectTrace(final String name) throws Exception {
		final JXTable table = table(browser);
		onEdt(() -> {
			table.clearSelection();
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getValueAt(row, 0).equals(name)) {
					table.setRowSelectionInterval(row, row);
				}
			}
			return null;
		});
		waitFor(() -> Application.getInstance().getTrace() != null
				&& Application.getInstance().getTrace().getName().equals(name));
	}

	/** Right-clicks the ruler and clicks the popup's item, which must be enabled. */
	static void clickRulerPopup(final String name) throws Exception {
		final TimeAxisView ruler = find(lagAlyzer.getContentPane(), TimeAxisView.class).get(0);
		onEdt(() -> {
			// A right-button press at (20, 5) with the popup-trigger flag set opens the ruler's
			// menu; items are then searched in every window because the popup need not live in the
			// frame.
			ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 20, 5, 1,
					true, MouseEvent.BUTTON3));
			for (final Window window : Window.getWindows()) {
				for (final JMenuItem item : find(window, JMenuItem.class)) {
					// Only showing items are clicked, so stale items from earlier popups are
					// ignored.
					if (item.isShowing() && item.getText().equals(name)) {
						assertTrue(item.isEnabled(), name + " is greyed out");
						item.doClick();
					}
				}
			}
			return null;
		});
	}

	static TimeAxis axis() throws Exception {
		final TimeAxisView ruler = find(lagAlyzer.getContentPane(), TimeAxisView.class).get(0);
		// Reads the ruler's private timeAxis field by reflection, so renaming that field breaks
		// these tests.
		final Field field = TimeAxisView.class.getDeclaredField("timeAxis");
		field.setAccessible(true);
		return (TimeAxis) field.get(ruler);
	}

	@Test
	void browserListsTracesAndSelectingOneShowsIt() throws Exception {
		// The title carries the trace's span, time in episodes and thread count.
		assertTrue(lagAlyzer.getTitle().startsWith("LiLa - demo-output.txt (650.0 ms, 310 ms in episodes, 2 threads, "),
				lagAlyzer.getTitle());
		final Path other = Files.createDirectories(dir.resolve("other"));
		Files.copy(DEMO, other.resolve("third-output.txt"));
		onEdt(() -> {
			// Loading another folder replaces the list, leaving only its one trace.
			browser.loadTraces(other.toFile());
			return null;
		});
		waitFor(() -> table(browser).getRowCount() == 1 && table(browser).getValueAt(0, 0).equals("third-output.txt"));
		selectTrace("third-output.txt");
		assertTrue(lagAlyzer.getTitle().startsWith("LiLa - third-output.txt ("));
		onEdt(() -> {
			// Restores the original folder so later tests find both traces again.
			browser.loadTraces(dir.resolve("traces").toFile());
			return null;
		});
		waitFor(() -> table(browser).getRowCount() == 2);
		selectTrace("demo-output.txt");
	}

	@Test
	void loadTraceReplacesTheTraceAndHonoursTheMonitor() throws Exception {
		final File small = dir.resolve("traces/small-output.txt").toFile();
		onEdt(() -> {
			// loadTrace loads straight into the LagAlyzer frame without going through the browser
			// selection.
			lagAlyzer.loadTrace(small);
			return null;
		});
		waitFor(() -> Application.getInstance().getTrace().getName().equals("small-output.txt"));
		selectTrace("demo-output.txt");

		final ProgressMonitor monitor = new ProgressMonitor(null, "", "", 0, 100);
		new Trace(DEMO.toFile(), monitor);
		// The monitor's maximum becomes the file length, so progress is counted in bytes read.
		assertEquals(DEMO.toFile().length(), monitor.getMaximum());
		// A monitor that always reports cancelled must make the Trace constructor stop with
		// InterruptedIOException.
		final ProgressMonitor canceled = new ProgressMonitor(null, "", "", 0, 100) {
			@Override
			public boolean isCanceled() {
				return true;
			}
		};
		assertThrows(InterruptedIOException.class, () -> new Trace(DEMO.toFile(), canceled));
	}

	@Test
	void showPropertiesOpensThreeTabs() throws Exception {
		// Depends on the third item of the first menu; the text assertion catches a reordered
		// menu.
		final JMenuItem item = lagAlyzer.getJMenuBar().getMenu(0).getItem(2);
		assertEquals("Show properties", item.getText());
		onEdt(() -> {
			item.getAction().actionPerformed(new ActionEvent(item, 0, ""));
			return null;
		});
		// Returns null when no showing dialog has that title, which makes the find below fail the
		// test.
		final JDialog dialog = onEdt(() -> {
			for (final Window window : Window.getWindows()) {
				if (window instanceof JDialog && ((JDialog) window).getTitle().equals("Trace Properties")
						&& window.isShowing()) {
					return (JDialog) window;
				}
			}
			return null;
		});
		final JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(3, tabs.getTabCount());
		// The second tab holds the properties table, led by application and java.version; the
		// first tab is a label with the per-thread overview.
		final JTable properties = find((Container) tabs.getComponentAt(1), JTable.class).get(0);
		assertEquals("application", properties.getValueAt(0, 0));
		assertEquals("java.version", properties.getValueAt(1, 0));
		final String overview = ((javax.swing.JLabel) tabs.getComponentAt(0)).getText();
		assertTrue(overview.contains("T1  (400.0 ms)") && overview.contains("T2  (150.0 ms)"), overview);
		// Guards against a duration printed with its unit twice.
		assertFalse(overview.contains("msms"));
		onEdt(() -> {
			dialog.dispose();
			return null;
		});
	}

	@Test
	void profileRowSelectsTheCallsOfItsMethod() throws Exception {
		// The panel's first table lists method groups and its second lists the calls of the
		// selected group.
		final ListenerProfilePanel panel = find(lagAlyzer.getContentPane(), ListenerProfilePanel.class).get(0);
		final List<JXTable> tables = find(panel, JXTable.class);
		final JXTable profile = tables.get(0);
		final MethodCallGroup group = onEdt(() -> {
			for (int row = 0; row < profile.getRowCount(); row++) {
				// The view row is converted to a model row because the table may be sorted or
				// filtered.
				final MethodCallGroup g = ((ListenerCallProfileTableModel) profile.getModel())
						.getGroup(profile.convertRowIndexToModel(row));
				if (g.getName().equals("demo.Button.actionPerformed")) {
					profile.setRowSelectionInterval(row, row);
					return g;
				}
			}
			return null;
		});
		assertEquals(2, onEdt(() -> tables.get(1).getRowCount()));
		// Finds the call with the largest inclusive duration; selecting the group must make that
		// call the selected interval and put both calls in the interval selection.
		MethodCall top = group.getCall(0);
		for (final MethodCall call : group) {
			top = call.getInclusiveDurationNs() > top.getInclusiveDurationNs() ? call : top;
		}
		assertSame(top, Application.getInstance().getSelectedInterval());
		assertEquals(2, Application.getInstance().getIntervalSelection().size());
		selectTrace("small-output.txt");
		// Switching to the small trace empties the calls table.
		assertEquals(0, onEdt(() -> tables.get(1).getRowCount()));
		selectTrace("demo-output.txt");
	}

	@Test
	void zoomActionsAndBarClicks() throws Exception {
		final TimeAxis axis = axis();
		final long min = axis.getMinStartVisibleTime();
		final long max = axis.getMaxEndVisibleTime();
		final long span = max - min;
		onEdt(() -> {
			// Zooming in halves the visible span around its centre; for a span of 650000000 ns the
			// window becomes 325000000 ns starting 162500000 ns after min.
			new ZoomInAction(axis).actionPerformed(null);
			return null;
		});
		waitFor(() -> axis.getEndVisibleTime() - axis.getStartVisibleTime() == span / 2);
		assertEquals(min + span / 4, axis.getStartVisibleTime());
		onEdt(() -> {
			new ZoomOutAction(axis).actionPerformed(null);
			return null;
		});
		waitFor(() -> axis.getEndVisibleTime() - axis.getStartVisibleTime() == span);
		onEdt(() -> {
			axis.zoomTo(min + 1000, min + 3000);
			// Zooming in on a 2000 ns window leaves it as it is; the fixed sleep is used because
			// there is no change to wait for.
			new ZoomInAction(axis).actionPerformed(null);
			return null;
		});
		Thread.sleep(100);
		assertEquals(min + 1000, axis.getStartVisibleTime());
		assertEquals(min + 3000, axis.getEndVisibleTime());
		onEdt(() -> {
			new ZoomAllAction(axis).actionPerformed(null);
			return null;
		});
		waitFor(() -> axis.getStartVisibleTime() == min && axis.getEndVisibleTime() == max);

		// A zero-length dispatch 100 ms after the trace start; Zoom to Focus centres a 1000 ns
		// window on it, from 500 ns before to 500 ns after.
		final Dispatch point = new Dispatch(null);
		point.setStartTimeStampNs(min + 100_000_000L);
		point.setEndTimeStampNs(min + 100_000_000L);
		onEdt(() -> {
			Application.getInstance().setSelectedInterval(point);
			return null;
		});
		clickRulerPopup("Zoom to Focus");
		waitFor(() -> axis.getStartVisibleTime() == min + 99_999_500L && axis.getEndVisibleTime() == min + 100_000_500L);

		final Trace trace = Application.getInstance().getTrace();
		// The first two dispatches under thread 1's modal interval; Zoom to Selection spans from
		// the start of the first to the end of the second.
		final Interval d1 = trace.getThreadRun(1).getChild(0).getChild(0);
		final Interval d2 = trace.getThreadRun(1).getChild(0).getChild(1);
		onEdt(() -> {
			Application.getInstance().getIntervalSelection().set(List.of(d1, d2).iterator(), this);
			return null;
		});
		clickRulerPopup("Zoom to Selection");
		waitFor(() -> axis.getStartVisibleTime() == d1.getStartTimeStampNs() && axis.getEndVisibleTime() == d2.getEndTimeStampNs());
		onEdt(() -> {
			// Returns to the full view so the x positions below map onto the whole trace.
			axis.zoomTo(min, max);
			return null;
		});

		final ThreadTabTracePanel.IntervalTimeline timeline =
				find(lagAlyzer.getContentPane(), ThreadTabTracePanel.IntervalTimeline.class).get(0);
		onEdt(() -> {
			Application.getInstance().setSelectedInterval(null);
			// y is the interval's level times 14 plus 5 to hit d2's row; at 75 ms past the start
			// the press finds no interval and leaves the selection empty.
			final int x = axis.timeToX(min + 75_000_000L, timeline.getWidth());
			timeline.dispatchEvent(new MouseEvent(timeline, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					x, d2.getLevel() * 14 + 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertNull(Application.getInstance().getSelectedInterval());
		onEdt(() -> {
			// At 200 ms past the start the same row is covered by d2, so the press selects it.
			final int x = axis.timeToX(min + 200_000_000L, timeline.getWidth());
			timeline.dispatchEvent(new MouseEvent(timeline, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					x, d2.getLevel() * 14 + 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertSame(d2, Application.getInstance().getSelectedInterval());
	}

	@Test
	void rulerZoomsTheAxisSetLaterWithoutAddingListeners() throws Exception {
		// A standalone axis from 0 to 1000000000 ns on a 400-pixel ruler, so x = 200 is its
		// middle.
		final TimeAxis axis = new TimeAxis(0, 0, 1_000_000_000L);
		final TimeAxisView ruler = onEdt(() -> {
			final TimeAxisView view = new TimeAxisView();
			view.setTimeAxis(axis);
			view.setSize(400, 18);
			return view;
		});
		// Counts the axis's private listeners before the clicks; the same count afterwards shows
		// that clicking registers no new listeners.
		final Field field = TimeAxis.class.getDeclaredField("listeners");
		field.setAccessible(true);
		final int listeners = ((List<?>) field.get(axis)).size();
		// A double click halves the span to 500000000 ns and a triple click returns to the full
		// 1000000000 ns; the last double click checks that zooming still works.
		for (final int clicks : new int[] { 2, 3, 2 }) {
			onEdt(() -> {
				ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 200, 5,
						clicks, false, MouseEvent.BUTTON1));
				return null;
			});
			final long span = clicks == 2 ? 500_000_000L : 1_000_000_000L;
			waitFor(() -> axis.getEndVisibleTime() - axis.getStartVisibleTime() == span);
		}
		assertEquals(listeners, ((List<?>) field.get(axis)).size());
	}

	@Test
	void detailsShowTheSampleProfileAndFrames() throws Exception {
		final Trace trace = Application.getInstance().getTrace();
		final Interval d2 = trace.getThreadRun(1).getChild(0).getChild(1);
		// An interval three levels below d2 that has one sample; d2 itself shows none.
		final Interval da = d2.getChild(0).getChild(0).getChild(0);
		final IntervalDetailPanel panel = find(lagAlyzer.getContentPane(), IntervalDetailPanel.class).get(0);
		// The first table of the detail panel lists samples and the second lists the frames of the
		// selected sample.
		final List<JXTable> tables = find(panel, JXTable.class);
		onEdt(() -> {
			Application.getInstance().setSelectedInterval(d2);
			return null;
		});
		assertEquals(0, tables.get(0).getRowCount());
		onEdt(() -> {
			Application.getInstance().setSelectedInterval(da);
			// Selecting the sample row fills the frame table with three rows, the last of which
			// notes one more frame.
			tables.get(0).setRowSelectionInterval(0, 0);
			return null;
		});
		assertEquals(1, tables.get(0).getRowCount());
		assertEquals(1, tables.get(0).getModel().getValueAt(0, 0));
		assertEquals(3, tables.get(1).getRowCount());
		assertEquals("demo.Menu", tables.get(1).getValueAt(0, 0));
		assertTrue(tables.get(1).getValueAt(2, 0).toString().contains("(1 more)"));
	}
}
