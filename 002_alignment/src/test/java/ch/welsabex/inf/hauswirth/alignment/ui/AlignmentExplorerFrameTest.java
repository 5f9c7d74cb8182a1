/*
 * Drives the explorer end to end. Before each test, two small series files are written and main is
 * run on them. The showing AlignmentExplorerFrame is then picked up on the event thread. Tests
 * read the frame's private fields by reflection and its HTML status label, and change combo boxes
 * or dispatch synthetic mouse events on the event thread. They then check the selection,
 * providers, preferred sizes and visibility. The frame is disposed after each test.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.alignment.AlignmentExplorer;
import ch.welsabex.inf.hauswirth.alignment.model.Location;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the explorer window that AlignmentExplorer.main opens (needs a display, e.g. Xvfb). */
class AlignmentExplorerFrameTest {

  @TempDir
  File dir;

  private AlignmentExplorerFrame frame;

  @BeforeEach
  void open() throws Exception {
    // a has 3 samples and b has 2, so a three-column matrix and a DTW cost of 1.0 result when b is
    // chosen as the vertical series.
    final File a = new File(dir, "a.txt");
    final File b = new File(dir, "b.txt");
    Files.writeString(a.toPath(), "0\n1\n2\n");
    Files.writeString(b.toPath(), "0\n2\n");
    AlignmentExplorer.main(new String[] { a.getPath(), b.getPath() });
    // The frame is looked up on the event thread among all frames, keeping the one that is an
    // AlignmentExplorerFrame and showing.
    EventQueue.invokeAndWait(() -> {
      for (final Frame f : Frame.getFrames()) {
        if (f instanceof AlignmentExplorerFrame && f.isShowing()) {
          frame = (AlignmentExplorerFrame) f;
        }
      }
    });
  }

  @AfterEach
  void close() throws Exception {
    EventQueue.invokeAndWait(() -> frame.dispose());
  }

  /**
   * Depth-first walk of the component tree: a container is added before its own descendants, in
   * component order.
   */
  private static <T extends Component> List<T> find(final Container root, final Class<T> type) {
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

  /**
   * A renamed field makes getDeclaredField throw NoSuchFieldException, failing the test that uses
   * it.
   */
  private Object field(final String name) throws Exception {
    final Field f = AlignmentExplorerFrame.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(frame);
  }

  /**
   * The status is the first label whose text starts with <html>; if none exists, get throws.
   */
  private String status() {
    return find(frame.getContentPane(), JLabel.class).stream().map(JLabel::getText)
        .filter(t -> t.startsWith("<html>")).findFirst().get();
  }

  @Test
  void startsOnFirstAlignmentOfNamedSeries() throws Exception {
    final JComboBox<?> horizontal = (JComboBox<?>) field("horizontalSeriesBox");
    // The series boxes show each series through its toString, which is the file name.
    assertEquals("a.txt", horizontal.getSelectedItem().toString());
    assertEquals("b.txt", horizontal.getItemAt(1).toString());
    assertTrue(status().contains("Length: <b>3</b>"), status());
    assertNotNull(((AlignmentProvider) field("alignmentProvider")).getAlignment());
  }

  @Test
  void dynamicTimeWarpingShowsCostAndMatrix() throws Exception {
    // Field access can throw checked exceptions that a Runnable cannot declare, so they are
    // wrapped in RuntimeException.
    EventQueue.invokeAndWait(() -> {
      try {
        ((JComboBox<?>) field("verticalSeriesBox")).setSelectedIndex(1);
        ((JComboBox<?>) field("algorithmBox")).setSelectedItem("Dynamic Time Warping");
      } catch (final Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    // Either the bold or the plain form of the cost is accepted in the status text.
    assertTrue(status().contains("Total cost: <b>1.0</b>") || status().contains("Total cost: 1.0"),
               status());
    assertNotNull(((MatrixProvider) field("matrixProvider")).getMatrix());
  }

  @Test
  void clickOnPathCellAndDragAlongStripSelectNodes() throws Exception {
    final AlignmentNodeSelection selection = (AlignmentNodeSelection) field("alignmentNodeSelection");
    final MatrixPane matrix = find(frame.getContentPane(), MatrixPane.class).get(0);
    // The click lands at 1 + 31 * 2 + 5 on both axes: past a 1-pixel offset and two 31-pixel
    // cells, then 5 pixels into the third, so cell (2, 2) is selected.
    EventQueue.invokeAndWait(() -> matrix.dispatchEvent(
        new MouseEvent(matrix, MouseEvent.MOUSE_CLICKED, 0, 0, 1 + 31 * 2 + 5, 1 + 31 * 2 + 5, 1, false)));
    assertEquals(List.of(new Location(2, 2)), selection.getLocations());

    final AlignmentTimeSeriesPane strip = find(frame.getContentPane(), AlignmentTimeSeriesPane.class).get(0);
    EventQueue.invokeAndWait(() -> {
      // A press at x 5 dragged to x 40 covers the first two nodes, so the selection becomes (0,0)
      // and (1,1), replacing the clicked cell.
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_DRAGGED, 0, 0, 40, 5, 1, false));
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_RELEASED, 0, 0, 40, 5, 1, false));
    });
    assertEquals(List.of(new Location(0, 0), new Location(1, 1)), selection.getLocations());
    assertTrue(selection.containsCol(1) && !selection.containsCol(2));
    // A press past the last node starts no range, so its release keeps the selection.
    EventQueue.invokeAndWait(() -> {
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 5, 1, false));
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 1, false));
      strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    });
    assertEquals(List.of(new Location(0, 0), new Location(1, 1)), selection.getLocations());
  }

  @Test
  void sizeBoxesAndToggleChangeTheViews() throws Exception {
    final MatrixPane matrix = find(frame.getContentPane(), MatrixPane.class).get(0);
    // All size settings are changed together on the event thread, with b as the vertical series
    // and the second algorithm selected, before the results are read.
    EventQueue.invokeAndWait(() -> {
      try {
        ((JComboBox<?>) field("verticalSeriesBox")).setSelectedIndex(1);
        ((JComboBox<?>) field("algorithmBox")).setSelectedIndex(1);
        ((JComboBox<?>) field("cellSizeBox")).setSelectedItem(10);
        ((JComboBox<?>) field("gridSizeBox")).setSelectedItem(2);
        ((JComboBox<?>) field("marginSizeBox")).setSelectedItem(20);
        ((JComboBox<?>) field("stripHeightBox")).setSelectedItem(0);
        ((javax.swing.JToggleButton) field("showSizeBarButton")).doClick();
      } catch (final Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    assertEquals(10, ((IntProvider) field("cellSizeProvider")).getValue());
    assertEquals(20, ((IntProvider) field("marginSizeProvider")).getValue());
    // Cell size 10 plus grid 2 gives 12 pixels per column; the three columns of a, plus 2, give
    // the width 38.
    assertEquals(3 * 12 + 2, matrix.getPreferredSize().width);
    final JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
    // After these changes, the container of the tabs and the container of the size boxes must both
    // be hidden.
    assertTrue(!tabs.getParent().isVisible());
    assertTrue(!((JComboBox<?>) field("cellSizeBox")).getParent().isVisible());
  }

  @Test
  void bottomTabsCompareTheSeries() {
    final JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
    final List<String> titles = new ArrayList<String>();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      titles.add(tabs.getTitleAt(i));
    }
    // The five tab titles must appear in this fixed order.
    assertEquals(List.of("Unaligned", "Mapped", "Aligned to Horizontal", "Aligned to Vertical",
                         "Aligned to Alignment Path"), titles);
    // Tab 2 must hold two series panes in total, counted over both pane classes; tab 1 must hold
    // one mapped pane.
    assertEquals(2, find((Container) tabs.getComponentAt(2), AlignedTimeSeriesPane.class).size()
        + find((Container) tabs.getComponentAt(2), HorizontalTimeSeriesPane.class).size());
    assertEquals(1, find((Container) tabs.getComponentAt(1), MappedTimeSeriesPane.class).size());
  }
}
