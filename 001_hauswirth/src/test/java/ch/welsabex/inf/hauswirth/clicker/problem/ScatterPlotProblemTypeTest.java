/*
 * Tests for the scatter-plot point-selection problem type. They check the example problems, select
 * and deselect points by pressing at pixel positions on the plot pane, and read back painted
 * pixels from the viewer and from a pane showing submitted groups and the example solution. Pixel
 * positions come from mapping plot coordinates 0 to 20 onto the pane with a 10-pixel margin and
 * the y axis flipped. The size each test gives the pane decides the scale.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.Point;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.ScatterPlotPane;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScatterPlotProblemTypeTest {

  static final ProblemType TYPE = ScatterPlotPointSelectionProblemType.getInstance();

  /**
   * Returns the first example with the given name. An unknown name fails the test with an
   * AssertionError naming it.
   */
  static ScatterPlotPointSelectionProblem example(String name) {
    for (Problem p : TYPE.createExampleProblems()) {
      if (p.getName().equals(name)) {
        return (ScatterPlotPointSelectionProblem) p;
      }
    }
    throw new AssertionError(name);
  }

  /** Sizes the plot, then presses at the pixel of the point (x, y). */
  static void click(ScatterPlotPane plot, ScatterPlotPointSelectionProblem p, int x, int y) {
    // The fixed 400 by 400 size gives a 380-pixel span for coordinates 0 to 20, which is 19 pixels
    // per unit. For (5, 16), px = 10 + 95 = 105 and py = 390 - 304 = 86.
    plot.setSize(400, 400);
    int px = 10 + x * 380 / 20;
    int py = 400 - 10 - y * 380 / 20;
    plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
  }

  /**
   * Paints the component into an RGB image of its current size and returns the pixels row by row,
   * so pixel (x, y) sits at y * width + x. The component must already have a size above zero.
   */
  static int[] image(java.awt.Component c) {
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    c.paint(image.getGraphics());
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  @Test
  void examplesHaveSeventeenPointsAndNoProblemEditor() {
    // Four examples are expected, each with 17 points inside 0 to 20, the range the click mapping
    // assumes.
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 4);
    for (Problem p : examples) {
      Point[] points = ((ScatterPlotPointSelectionProblem) p).getPoints();
      assertEquals(17, points.length);
      for (Point point : points) {
        assertTrue(point.getX() >= 0 && point.getX() <= 20 && point.getY() >= 0 && point.getY() <= 20);
      }
    }
    assertNull(TYPE.createProblemEditor());
    ScatterPlotPointSelectionProblem benefit = example("Pareto frontier (benefit)");
    // The "Pareto frontier (benefit)" example solution against an empty solution is expected to
    // measure 7.0.
    assertEquals(7.0, ProblemTypeSteps.measure(TYPE, benefit.getExampleSolution(), benefit.createEmptySolution()));
  }

  @Test
  void clicksSelectAndDeselectPoints() throws Exception {
    ScatterPlotPointSelectionProblem benefit = example("Pareto frontier (benefit)");
    ScatterPlotPointSelectionSolution solution = (ScatterPlotPointSelectionSolution) benefit.createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      ScatterPlotPane plot = find(editor, ScatterPlotPane.class).get(0);
      // Pressing at (5, 16) selects point 7, and pressing there again deselects it. The press at
      // (12, 18) in between must also leave every point unselected, as the loop checks.
      click(plot, benefit, 5, 16);
      assertTrue(solution.getPointSelection(7));
      click(plot, benefit, 12, 18);
      click(plot, benefit, 5, 16);
      assertFalse(solution.getPointSelection(7));
      for (int i = 0; i < 17; i++) {
        assertFalse(solution.getPointSelection(i));
      }
      return null;
    });
  }

  @Test
  void singleSelectionMovesTheSelection() throws Exception {
    ScatterPlotPointSelectionProblem single = example("Pareto point");
    ScatterPlotPointSelectionSolution solution = (ScatterPlotPointSelectionSolution) single.createEmptySolution();
    edt(() -> {
      // The editor is built with a null tracer, which this test expects to work.
      SolutionEditor editor = TYPE.createSolutionEditor(null);
      editor.setSolution(solution);
      ScatterPlotPane plot = find(editor, ScatterPlotPane.class).get(0);
      // On a single-selection problem, pressing point 8 at (6, 12) after point 7 must move the
      // selection rather than add to it.
      click(plot, single, 5, 16);
      click(plot, single, 6, 12);
      assertFalse(solution.getPointSelection(7));
      assertTrue(solution.getPointSelection(8));
      return null;
    });
  }

  @Test
  void viewerFillsTheSelectedPoints() throws Exception {
    ScatterPlotPointSelectionProblem benefit = example("Pareto frontier (benefit)");
    edt(() -> {
      SolutionViewer viewer = TYPE.createSolutionViewer();
      ScatterPlotPointSelectionSolution selected = (ScatterPlotPointSelectionSolution) benefit.createEmptySolution();
      selected.setPointSelection(7, true);
      viewer.setSolution(selected);
      viewer.setHue(60);
      ScatterPlotPane plot = find(viewer, ScatterPlotPane.class).get(0);
      plot.setSize(plot.getPreferredSize());
      // The preferred size is expected to be 160 pixels, leaving a 140-pixel span, which is 7
      // pixels per unit.
      assertEquals(160, plot.getWidth());
      BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
      plot.paint(image.getGraphics());
      int black = 0;
      for (int i = 0; i < 17; i++) {
        Point point = benefit.getPoints()[i];
        // Each point's centre is mapped at the 160-pixel scale. The alpha bits are masked off, and
        // the pixel counts only if it is pure black. Exactly one, the selected point 7, must be.
        int rgb = image.getRGB(10 + point.getX() * 140 / 20, 160 - 10 - point.getY() * 140 / 20) & 0xffffff;
        black += rgb == 0 ? 1 : 0;
      }
      assertEquals(1, black);
      return null;
    });
  }

  @Test
  void overlayDrawsGroupsAndTheExample() throws Exception {
    ScatterPlotPointSelectionProblem benefit = example("Pareto frontier (benefit)");
    edt(() -> {
      HashMap<Group, ArrayList<ScatterPlotPointSelectionSolution>> byGroup = new HashMap<Group, ArrayList<ScatterPlotPointSelectionSolution>>();
      // Two groups each select point 7 plus the point indexed by their name's length: 3 for "Red"
      // and 4 for "Blue".
      for (String name : new String[] { "Red", "Blue" }) {
        ScatterPlotPointSelectionSolution s = (ScatterPlotPointSelectionSolution) benefit.createEmptySolution();
        s.setPointSelection(7, true);
        s.setPointSelection(name.length(), true);
        byGroup.put(new Group(name), new ArrayList<ScatterPlotPointSelectionSolution>(List.of(s)));
      }
      // A stand-alone pane, outside any viewer, with every overlay option turned on and a pie
      // radius range of 30.
      ScatterPlotPane plot = new ScatterPlotPane();
      plot.setSize(400, 400);
      plot.setSolutions(benefit, (ScatterPlotPointSelectionSolution) benefit.getExampleSolution(), byGroup);
      plot.setShowSubmittedSolutions(true);
      plot.setShowSolutionDominance(true);
      plot.setShowMouseDominance(true);
      plot.setPieRadiusRange(30);
      plot.setShowExampleSolution(true);
      // The pane is painted twice, and only the example-solution flag changes between the two
      // paintings.
      int[] with = image(plot);
      plot.setShowExampleSolution(false);
      int[] without = image(plot);
      // The probe sits 8 pixels right of the point (1, 19) at the 400-pixel scale, so x = 10 + 19
      // + 8 = 37 and y = 390 - 361 = 29. A changed pixel there shows the example solution's
      // drawing reaches it.
      int x = 10 + 1 * 380 / 20 + 8;
      int y = 400 - 10 - 19 * 380 / 20;
      assertNotEquals(with[y * 400 + x], without[y * 400 + x]);
      return null;
    });
  }
}
