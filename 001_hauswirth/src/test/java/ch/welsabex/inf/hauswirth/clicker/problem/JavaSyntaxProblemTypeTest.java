/*
 * Tests for the Java syntax problem type. They check that example problems mark token spans in
 * their source and that the solution editor adds and removes character ranges through text
 * selection, a table and buttons. They also check that the viewer paints the ranges in the hue's
 * tint and that the dissimilarity measure counts ranges the two solutions do not share. Every
 * Swing step runs inside edt from ProblemTypeSteps, so components are built, clicked and read on
 * the event dispatch thread. Results written into a solution are checked after edt returns, on the
 * test thread.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.Color;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;

class JavaSyntaxProblemTypeTest {

  /**
   * One type instance shared by all tests; each test takes fresh example problems from it.
   */
  static final ProblemType TYPE = JavaSyntaxProblemType.getInstance();

  /**
   * Returns the first button anywhere in the container tree whose text matches exactly. Calling
   * equals on the given text keeps buttons with null text from throwing, and get() fails the test
   * with NoSuchElementException when no button matches.
   */
  static JButton button(java.awt.Container c, String text) {
    return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  @Test
  void examplesCutOutTheirTokens() throws Exception {
    // Besides returning the array, examples asserts there are three problems and that each call
    // builds new but equal problems.
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 3);
    // This type offers no problem editor, so createProblemEditor is expected to return null.
    assertNull(TYPE.createProblemEditor());
    // Each example's solution ranges are turned back into substrings of its source via start and
    // end, so the expected lists are the exact tokens marked per example. For example, the first
    // example's two ranges must cut out "name.trim()" and the println call. List equality is
    // positional, so range order matters too.
    assertEquals(List.of(List.of("name.trim()", "System.out.println(text)"), List.of("0", "\"cm\"", "3.14"),
        List.of("int total = 0;", "int value")), List.of(examples).stream().map(p -> {
          JavaSyntaxProblem j = (JavaSyntaxProblem) p;
          return List.of(((JavaSyntaxSolution) j.getExampleSolution()).getRanges()).stream()
              .map(r -> j.getSource().substring(r.getStart(), r.getEnd())).toList();
        }).toList());
    JavaSyntaxProblem p = (JavaSyntaxProblem) examples[1];
    // The second example, whose ranges mark the three literals, is expected to report a unique
    // solution.
    assertTrue(p.hasUniqueSolution());
  }

  @Test
  void addAndRemoveRanges() throws Exception {
    JavaSyntaxProblem p = (JavaSyntaxProblem) TYPE.createExampleProblems()[0];
    // The editor writes into this same object, which lets the assertion after edt read the ranges
    // it added.
    JavaSyntaxSolution solution = (JavaSyntaxSolution) p.createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      // The source pane is picked as the editor pane holding exactly the problem's source, because
      // the editor may contain other editor panes.
      JEditorPane source = find(editor, JEditorPane.class).stream().filter(e -> e.getText().equals(p.getSource())).findFirst().get();
      JTable table = find(editor, JTable.class).get(0);
      JButton add = button(editor, "Add");
      // Each pair is a start and end offset in the first example's source: select it, then press
      // Add. Three clicks must give three table rows and three highlights.
      for (int[] range : new int[][] { { 6, 13 }, { 16, 20 }, { 21, 26 } }) {
        source.select(range[0], range[1]);
        add.doClick();
      }
      assertEquals(3, table.getRowCount());
      assertEquals(3, source.getHighlighter().getHighlights().length);
      // Setting then moving the caret selects 6 to 13 backwards, the same span as the first added
      // range. The test expects Add to be disabled for it.
      source.setCaretPosition(13);
      source.moveCaretPosition(6);
      assertFalse(add.isEnabled());
      // Selecting rows 0 and 1 and pressing Remove deletes both of those ranges in one click,
      // leaving only the range added from 21 to 26.
      table.setRowSelectionInterval(0, 1);
      button(editor, "Remove").doClick();
      assertEquals(1, table.getRowCount());
      return null;
    });
    // The expected range is built with its bounds reversed and still compared with the range added
    // from 21 to 26, so the test relies on the two being equal.
    assertEquals(List.of(new CharacterRange(26, 21)), List.of(solution.getRanges()));
  }

  @Test
  void viewerHighlightsEachRangeInTheHuesTint() throws Exception {
    // The second example, whose example solution holds three ranges.
    JavaSyntaxProblem p = (JavaSyntaxProblem) TYPE.createExampleProblems()[1];
    edt(() -> {
      SolutionViewer viewer = TYPE.createSolutionViewer();
      viewer.setSolution(p.getExampleSolution());
      viewer.setHue(120);
      JEditorPane pane = find(viewer, JEditorPane.class).get(0);
      assertFalse(pane.isEditable());
      assertEquals(p.getSource(), pane.getText());
      // The background must be the RGB form of the colour Colors.createHsb builds from hue 120
      // with the further arguments 40 and 255.
      assertEquals(new Color(Colors.hsbToRgb(Colors.createHsb(120, 40, 255))), pane.getBackground());
      Highlighter.Highlight[] highlights = pane.getHighlighter().getHighlights();
      assertEquals(3, highlights.length);
      // Only the first highlight's colour is checked. Its painter must be a
      // DefaultHighlightPainter, or the cast throws.
      Color tint = ((DefaultHighlighter.DefaultHighlightPainter) highlights[0].getPainter()).getColor();
      float[] hsb = Color.RGBtoHSB(tint.getRed(), tint.getGreen(), tint.getBlue(), null);
      // RGBtoHSB gives the hue as a fraction of a turn, so 120 degrees is 120 / 360, about 0.333,
      // allowed to be off by 0.01.
      assertEquals(120 / 360f, hsb[0], 0.01);
      return null;
    });
  }

  @Test
  void measureCountsRangesInOnlyOneSolution() {
    JavaSyntaxProblem p = (JavaSyntaxProblem) TYPE.createExampleProblems()[0];
    CharacterRange a = new CharacterRange(1, 2);
    CharacterRange b = new CharacterRange(3, 4);
    CharacterRange c = new CharacterRange(5, 6);
    // The range sets {a, b} and {b, c} differ in a and in c, so the expected dissimilarity is 2.0.
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, new JavaSyntaxSolution(p, new CharacterRange[] { a, b }),
        new JavaSyntaxSolution(p, new CharacterRange[] { b, c })));
    // Here the second solution holds CharacterRange(2, 1) in place of c. A result of 0.0 means it
    // counts as the same range as a, (1, 2).
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, new JavaSyntaxSolution(p, new CharacterRange[] { a, b }),
        new JavaSyntaxSolution(p, new CharacterRange[] { b, new CharacterRange(2, 1) })));
  }
}
