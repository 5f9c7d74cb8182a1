/*
 * Tests for the regular-expression problem type, where a solution marks the match and each capture
 * group as character ranges. They cover the example set and problem editor, and marking the match
 * by mouse drags on a character strip. They check the dissimilarity measure and the help dialog.
 * They also check the stand-alone test program end to end: answering through a ConfidenceDialog
 * prints to System.out, which the test captures, and then the next example is loaded. Every window
 * a test opens is disposed afterwards.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.HelpDialog;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.RegularExpressionSolutionEditorTest;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.CharacterRangeCanvas;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.RegularExpressionSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;
import ch.welsabex.inf.hauswirth.clicker.student.ui.ConfidenceDialog;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RegularExpressionProblemTypeTest {

  static final ProblemType TYPE = RegularExpressionProblemType.getInstance();

  @AfterEach
  void close() throws Exception {
    // Disposes the windows a test opened, including those from the stand-alone test program and
    // its help dialog.
    Gui.disposeAll();
  }

  @Test
  void examplesEditorAndExampleSolution() throws Exception {
    // 39 examples are expected, the first named "Simple match".
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 39);
    assertEquals("Simple match", examples[0].getName());
    RegularExpressionProblem p = (RegularExpressionProblem) examples[4];
    RegularExpressionProblem back = (RegularExpressionProblem) ProblemTypeSteps.roundTrip(TYPE, p);
    assertEquals(List.of(p.getName(), p.getText(), p.getPattern()), List.of(back.getName(), back.getText(), back.getPattern()));
    // Loading a problem and then clearing the editor must empty all three of its text fields. var
    // holds whatever editor type createProblemEditor returns.
    List<String> cleared = edt(() -> {
      var editor = TYPE.createProblemEditor();
      editor.setProblem(p);
      editor.clearProblem();
      return find(editor, JTextField.class).stream().map(JTextField::getText).toList();
    });
    assertEquals(List.of("", "", ""), cleared);
    RegularExpressionSolution capture = null;
    // Looks up the example by name. If it is missing, capture stays null and the next assertion
    // throws; if the name repeats, the last one wins.
    for (Problem e : examples) {
      if (e.getName().equals("Capture group")) {
        capture = (RegularExpressionSolution) e.getExampleSolution();
      }
    }
    // In that example, the match must span 2 to 4 and the first group 2 to 3.
    assertEquals(List.of(2, 4, 2, 3), List.of(capture.getMatch().getStart(), capture.getMatch().getEnd(),
        capture.getGroup(0).getStart(), capture.getGroup(0).getEnd()));
  }

  @Test
  void draggingOnTheMatchStripMarksWholeCells() throws Exception {
    RegularExpressionSolution solution = (RegularExpressionSolution) TYPE.createExampleProblems()[0].createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      // The canvas at index 1 is the strip whose drags set the match, as the assertions after edt
      // show.
      CharacterRangeCanvas match = find(editor, CharacterRangeCanvas.class).get(1);
      // A press at x 45, a drag to 80 and a release at 100, all at y 5, must set the match to 1 to
      // 4. The pixels are snapped to whole character cells.
      match.dispatchEvent(new MouseEvent(match, MouseEvent.MOUSE_PRESSED, 0, 0, 45, 5, 1, false, MouseEvent.BUTTON1));
      match.dispatchEvent(new MouseEvent(match, MouseEvent.MOUSE_DRAGGED, 0, 0, 80, 5, 1, false, MouseEvent.BUTTON1));
      match.dispatchEvent(new MouseEvent(match, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 5, 1, false, MouseEvent.BUTTON1));
      // Showing the dragged solution in a viewer runs its painting path with hue 0. Only the
      // absence of an exception is checked.
      SolutionViewer viewer = TYPE.createSolutionViewer();
      viewer.setHue(0);
      viewer.setSolution(solution);
      return null;
    });
    assertEquals(1, solution.getMatch().getStart());
    assertEquals(4, solution.getMatch().getEnd());
  }

  @Test
  void dissimilarityCountsBoundsAndIsInfiniteForOtherGroups() {
    RegularExpressionProblem one = new RegularExpressionProblem("aaaxaaa", "(a)x", "one");
    RegularExpressionSolution a = (RegularExpressionSolution) one.getExampleSolution();
    RegularExpressionSolution b = (RegularExpressionSolution) one.getExampleSolution();
    // Two example solutions of the same problem have equal ranges, so the measure gives 0.0.
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, a, b));
    // Moving the match start and one group end changes two bounds, giving 2.0.
    b.getMatch().setStart(1);
    b.getGroup(0).setEnd(4);
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, a, b));
    RegularExpressionSolution two = (RegularExpressionSolution) new RegularExpressionProblem("aaaxaaa", "(a)x(a)", "two").getExampleSolution();
    // Solutions from patterns with one and with two groups are expected to measure as positive
    // infinity.
    assertEquals(Double.POSITIVE_INFINITY, ProblemTypeSteps.measure(TYPE, a, two));
  }

  @Test
  void helpDialogOnlyForRegularExpressions() throws Exception {
    // A help dialog created for a Java typing problem must show, as its first label, that this
    // type has no help.
    String label = edt(() -> find(HelpDialog.create(null, JavaTypingProblemType.getInstance().createExampleProblems()[0], null)
        .getContentPane(), JLabel.class).get(0).getText());
    assertEquals("No help for this problem type", label);
  }

  @Test
  void testProgramShowsTheNextExampleAndHelp() throws Exception {
    // System.out is swapped for an auto-flushing stream into a buffer so the program's output can
    // be read. The finally block puts the original stream back even if an assertion fails.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      RegularExpressionSolutionEditorTest.main(new String[0]);
      // Gui.await waits until the program has built its solution editor.
      RegularExpressionSolutionEditor editor = Gui.await(RegularExpressionSolutionEditor.class);
      assertEquals("Simple match", editor.getSolution().getProblem().getName());
      // The Next button is searched in the editor's top-level window, which holds the program's
      // buttons, when that window is a Container.
      JButton next = find(editor.getTopLevelAncestor() instanceof java.awt.Container
          ? (java.awt.Container) editor.getTopLevelAncestor() : editor, JButton.class).stream()
          .filter(b -> b.getText().equals("Next")).findFirst().get();
      // The click is posted without waiting for it to finish. The loop below then polls for the
      // ConfidenceDialog it brings up.
      EventQueue.invokeLater(next::doClick);
      ConfidenceDialog dialog = null;
      // Polls up to 250 times, 20 ms apart, for about five seconds, reading the window list on the
      // event thread. If no dialog appears, shown stays null and the click below fails.
      for (int i = 0; i < 250 && dialog == null; i++) {
        Thread.sleep(20);
        dialog = Gui.onEdt(() -> {
          for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof ConfidenceDialog && w.isShowing()) {
              return (ConfidenceDialog) w;
            }
          }
          return null;
        });
      }
      ConfidenceDialog shown = dialog;
      // Presses the dialog's third button, after which the program is expected to print "maybe
      // right".
      Gui.run(() -> find(shown.getContentPane(), JButton.class).get(2).doClick());
      // Polls the captured output for up to about two seconds. The assertion then includes
      // everything printed in its failure message.
      for (int i = 0; i < 100 && !printed.toString().contains("maybe right"); i++) {
        Thread.sleep(20);
      }
      assertTrue(printed.toString().contains("maybe right"), printed.toString());
      // After answering, the editor must hold the next example.
      assertEquals("Beginning of line boundary match", Gui.onEdt(() -> editor.getSolution().getProblem().getName()));

      JButton help = find((java.awt.Container) editor.getTopLevelAncestor(), JButton.class).stream()
          .filter(b -> b.getText().equals("Help")).findFirst().get();
      // Pressing Help must open a tabbed pane with seven topics, which Gui.await waits for.
      Gui.run(help::doClick);
      JTabbedPane topics = Gui.await(JTabbedPane.class);
      assertEquals(7, topics.getTabCount());
    } finally {
      System.setOut(out);
    }
  }
}
