/*
 * Tests for the multiple-choice problem type. They round-trip a multi-choice and a single-choice
 * example through the problem editor and click the solution editor's buttons to select answers.
 * They check that the viewer shows those selections and that an editor or viewer given a second
 * solution shows only the new problem's answers. They also check that single choice keeps the last
 * click and what the measure counts. Buttons are found in component order, and the tests expect
 * index i to be answer i. Windows opened by a test are disposed after each one.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MultipleChoiceProblemTypeTest {

  static final ProblemType TYPE = MultipleChoiceProblemType.getInstance();

  /**
   * Copies the first n selection flags into an array so whole selections can be compared with
   * assertArrayEquals.
   */
  static boolean[] selections(MultipleChoiceSolution s, int n) {
    boolean[] selected = new boolean[n];
    for (int i = 0; i < n; i++) {
      selected[i] = s.getAnswerSelection(i);
    }
    return selected;
  }

  @Test
  void examplesAndProblemEditorOnMultiAndSingleChoice() throws Exception {
    // 31 examples are expected. Index 0 is a multi-choice problem with six answers and index 4 a
    // single-choice problem with five.
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 31);
    for (int index : new int[] { 0, 4 }) {
      MultipleChoiceProblem p = (MultipleChoiceProblem) examples[index];
      MultipleChoiceProblem back = (MultipleChoiceProblem) ProblemTypeSteps.roundTrip(TYPE, p);
      assertEquals(p.getName(), back.getName());
      assertEquals(List.of(p.getAnswers()), List.of(back.getAnswers()));
      assertArrayEquals(p.getCorrectAnswerSelections(), back.getCorrectAnswerSelections());
      assertEquals(p.isSingleSelection(), back.isSingleSelection());
      // The question text is checked only loosely: after the round trip it must start with
      // "<html>" and contain "following".
      assertTrue(back.getQuestion().startsWith("<html>"));
      assertTrue(back.getQuestion().contains("following"));
    }
    MultipleChoiceProblem p = (MultipleChoiceProblem) examples[0];
    // The first example's example solution must select exactly the correct answers, read for all
    // six.
    assertArrayEquals(p.getCorrectAnswerSelections(), selections((MultipleChoiceSolution) p.getExampleSolution(), 6));
  }

  @Test
  void clicksSelectAnswersAndTheViewerChecksThem() throws Exception {
    MultipleChoiceProblem multi = (MultipleChoiceProblem) TYPE.createExampleProblems()[0];
    // The editor writes clicks into this empty solution, which is checked again after edt returns.
    MultipleChoiceSolution solution = (MultipleChoiceSolution) multi.createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      List<AbstractButton> buttons = find(editor, AbstractButton.class);
      // Clicking answer 2, answer 5 twice, then answer 4 must leave 2 and 4 selected. The second
      // click on 5 undoes the first.
      buttons.get(2).doClick();
      buttons.get(5).doClick();
      buttons.get(5).doClick();
      buttons.get(4).doClick();
      // A separate viewer shows the same solution and must present six buttons checked the same
      // way.
      SolutionViewer viewer = TYPE.createSolutionViewer();
      viewer.setSolution(solution);
      viewer.setHue(200);
      List<AbstractButton> shown = find(viewer, AbstractButton.class);
      assertEquals(6, shown.size());
      assertTrue(shown.get(2).isSelected() && shown.get(4).isSelected() && !shown.get(5).isSelected());
      return null;
    });
    assertArrayEquals(new boolean[] { false, false, true, false, true, false }, selections(solution, 6));
  }

  @Test
  void aShownEditorAndAViewerShowOnlyTheNextSolutionsAnswers() throws Exception {
    MultipleChoiceProblem six = (MultipleChoiceProblem) TYPE.createExampleProblems()[0];
    MultipleChoiceProblem five = (MultipleChoiceProblem) TYPE.createExampleProblems()[4];
    // The editor is put in a window by Gui.show and handed back out of edt, so the later steps can
    // reuse it while it is on screen.
    SolutionEditor editor = edt(() -> {
      SolutionEditor e = TYPE.createSolutionEditor(new Tracer());
      e.setSolution(five.createEmptySolution());
      return Gui.show(e);
    });
    edt(() -> {
      // The five-answer solution is swapped for a six-answer one while the editor is showing.
      editor.setSolution(six.createEmptySolution());
      return null;
    });
    edt(() -> {
      List<AbstractButton> buttons = find(editor, AbstractButton.class);
      // There must be exactly six buttons, with no leftovers from the five-answer problem, and
      // each must be laid out with a width above zero.
      assertEquals(6, buttons.size());
      for (AbstractButton button : buttons) {
        assertTrue(button.getWidth() > 0);
      }
      SolutionViewer viewer = TYPE.createSolutionViewer();
      // A viewer given the five-answer solution and then the six-answer one must end with six
      // buttons.
      viewer.setSolution(five.getExampleSolution());
      viewer.setSolution(six.getExampleSolution());
      assertEquals(6, find(viewer, AbstractButton.class).size());
      return null;
    });
  }

  @AfterEach
  void close() throws Exception {
    // Closes every window a test opened, including the one from Gui.show, so none leaks into the
    // next test.
    Gui.disposeAll();
  }

  @Test
  void singleChoiceKeepsTheLastMarkedRow() throws Exception {
    MultipleChoiceProblem single = (MultipleChoiceProblem) TYPE.createExampleProblems()[4];
    assertTrue(single.isSingleSelection());
    MultipleChoiceSolution solution = (MultipleChoiceSolution) single.createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      List<AbstractButton> buttons = find(editor, AbstractButton.class);
      // On a single-choice problem, clicking answer 1 and then answer 3 must leave only answer 3
      // selected.
      buttons.get(1).doClick();
      buttons.get(3).doClick();
      return null;
    });
    assertArrayEquals(new boolean[] { false, false, false, true, false }, selections(solution, 5));
  }

  @Test
  void dissimilarityCountsDifferingAnswers() {
    MultipleChoiceProblem three = new MultipleChoiceProblem("q", new String[] { "a", "b", "c" },
        new boolean[] { true, false, true }, "three");
    MultipleChoiceSolution a = new MultipleChoiceSolution(three, false);
    MultipleChoiceSolution b = new MultipleChoiceSolution(three, false);
    a.setAnswerSelection(0, true);
    a.setAnswerSelection(2, true);
    b.setAnswerSelection(0, true);
    b.setAnswerSelection(1, true);
    // a selects {0, 2} and b selects {0, 1}. They differ at answers 1 and 2, giving 2.0.
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, a, b));
    MultipleChoiceProblem five = (MultipleChoiceProblem) TYPE.createExampleProblems()[4];
    // Measured against an empty solution of the five-answer example, the three-answer solution a
    // is expected to give 6.0.
    assertEquals(6.0, ProblemTypeSteps.measure(TYPE, a, new MultipleChoiceSolution(five, false)));
    // Measuring must not change a: answer 1, which b selected, is still unselected in a.
    assertFalse(a.getAnswerSelection(1));
  }
}
