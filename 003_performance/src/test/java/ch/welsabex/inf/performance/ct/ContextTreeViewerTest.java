/*
 * Drives the rectangle viewer as its main opens it: finds the controlled panel among the open
 * frames, loads a sample tree, and checks what the text fields, the slider, a mouse click and
 * saving do. Each visual check saves the panel as a PNG and scans its pixels for a colour. Fields
 * are used by position: the third one takes a search name and shows the clicked node, and the
 * first one sets the horizontal rectangle offset.
 */
package ch.welsabex.inf.performance.ct;

import static ch.welsabex.inf.performance.ct.CtTrees.shape;
import static ch.welsabex.inf.performance.Swing.find;
import static ch.welsabex.inf.performance.Swing.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.viewer.rectangle.ContextTreeViewer;
import ch.welsabex.inf.performance.ct.viewer.rectangle.ui.TreeRectangleControlledPanel;
import ch.welsabex.inf.performance.ct.viewer.rectangle.ui.TreeRectanglePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The viewer as its main builds it (needs a display). */
class ContextTreeViewerTest {

	@TempDir
	Path dir;


	/**
	 * The panel's own saveImage runs on the event thread, then the file is read back and all of
	 * its pixels are returned row by row as ARGB ints.
	 */
	private int[] image(final TreeRectanglePanel panel) throws Exception {
		final File file = dir.resolve("view.png").toFile();
		EventQueue.invokeAndWait(() -> panel.saveImage(file));
		final BufferedImage image = ImageIO.read(file);
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	private static boolean has(final int[] pixels, final Color color) {
		// Only the RGB bits are compared, so a pixel matches whatever its alpha is.
		return Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) == (color.getRGB() & 0xffffff));
	}

	@Test
	void opensSearchesMarksAndSaves() throws Exception {
		ContextTreeViewer.main(new String[] {
				"-recHandler:ch.welsabex.inf.performance.ct.viewer.rectangle.ui.LeafCountRectangleHandler", "-size:800x600" });
		final List<TreeRectangleControlledPanel> panels = new ArrayList<TreeRectangleControlledPanel>();
		EventQueue.invokeAndWait(() -> {
			for (final Frame frame : Frame.getFrames()) {
				panels.addAll(find(frame, TreeRectangleControlledPanel.class));
			}
		});
		// Uses the first panel found; if main opened none, get(0) throws
		// IndexOutOfBoundsException.
		final TreeRectangleControlledPanel controlled = panels.get(0);
		final TreeRectanglePanel panel = controlled.getTreeRectanglePanel();
		final List<JTextField> fields = find(controlled, JTextField.class);
		final List<JSlider> sliders = find(controlled, JSlider.class);
		try {
			// Nothing is searched or marked yet, so the first image must contain neither yellow
			// nor red.
			EventQueue.invokeAndWait(() -> panel.openContextTree("src/test/resources/ct/a.sct"));
			final int[] plain = image(panel);
			assertFalse(has(plain, Color.YELLOW));
			assertFalse(has(plain, Color.RED));

			// Typing "b" and firing the field's action searches for it, and the matching
			// rectangles turn yellow.
			EventQueue.invokeAndWait(() -> {
				fields.get(2).setText("b");
				fields.get(2).postActionEvent();
			});
			assertTrue(has(image(panel), Color.YELLOW));
			// Clearing the search removes the yellow, and moving the first slider to 60 makes red
			// marks appear.
			EventQueue.invokeAndWait(() -> {
				fields.get(2).setText("");
				fields.get(2).postActionEvent();
				sliders.get(0).setValue(60);
			});
			final int[] marked = image(panel);
			assertTrue(has(marked, Color.RED));
			assertFalse(has(marked, Color.YELLOW));
			// Setting the slider back to 0 removes the red. An offset of 30 shifts the rectangles,
			// so the image differs from the plain one.
			EventQueue.invokeAndWait(() -> {
				sliders.get(0).setValue(0);
				fields.get(0).setText("30");
				fields.get(0).postActionEvent();
			});
			assertEquals(30, panel.getRectangleOffset().width);
			final int[] moved = image(panel);
			assertFalse(has(moved, Color.RED));
			assertFalse(Arrays.equals(plain, moved));

			// A click at (15,15) hits the root, and its name appears in the third field.
			EventQueue.invokeAndWait(() -> panel.dispatchEvent(
					new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 15, 15, 1, false, MouseEvent.BUTTON1)));
			assertEquals("<root>", fields.get(2).getText());

			// The tree saved from the panel reads back with the same shape as the file it was
			// opened from.
			final String saved = dir.resolve("saved.sct").toString();
			EventQueue.invokeAndWait(() -> panel.saveContextTree(saved));
			assertEquals("<root>(a(b,c))", shape(ContextTreeSerializer.readSerializedCt(saved).getRoot()));
		} finally {
			// Every frame is disposed even when an assertion fails, so later tests start without
			// viewer windows.
			EventQueue.invokeAndWait(() -> {
				for (final Frame frame : Frame.getFrames()) {
					frame.dispose();
				}
			});
		}
	}
}
