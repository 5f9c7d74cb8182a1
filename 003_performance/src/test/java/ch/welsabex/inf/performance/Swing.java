/*
 * Test helpers that run work on the AWT event thread and search component trees. onEdt blocks
 * until a callable has run there and hands back its value, find collects every descendant of a
 * type depth first, and disposeAll disposes every window the JVM still knows of.
 */
package ch.welsabex.inf.performance;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers for the window tests: work on the event thread and find components. */
public final class Swing {

	private Swing() {
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception {
		// A lambda cannot assign a local, so the result travels through a list that holds exactly
		// one element once invokeAndWait returns normally.
		final List<T> result = new ArrayList<T>();
		EventQueue.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (final Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		return result.get(0);
	}

	public static <T> List<T> find(final Container root, final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (final Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	public static void disposeAll() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (final Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
