/*
 * Tests for the Java typing problem type. In it, a solution is a legal flag plus a typed type
 * name. They round-trip an example problem through the problem editor and drive the solution
 * editor's text field and Legal/Illegal radio buttons. They also check that loading a stored
 * solution keeps its values, that the viewer mirrors the flag, and what the dissimilarity measure
 * gives for several pairs of answers. GUI work goes through edt, and the small helpers find
 * components by type and text.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class JavaTypingProblemTypeTest {

  static final ProblemType TYPE = JavaTypingProblemType.getInstance();

  /**
   * Builds a fresh example array on every call and returns one entry, so tests never share a
   * problem object. An index outside the array throws.
   */
  static JavaTypingProblem problem(int index) {
    return (JavaTypingProblem) TYPE.createExampleProblems()[index];
  }

  /**
   * The first text field found in the container, which for this type's editor is the type-name
   * field.
   */
  static JTextField field(java.awt.Container c) {
    return find(c, JTextField.class).get(0);
  }

  /**
   * Returns the first radio button whose text equals the given text and fails with
   * NoSuchElementException if there is none. A radio button with null text would throw here.
   */
  static JRadioButton radio(java.awt.Container c, String text) {
    return find(c, JRadioButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
  }

  @Test
  void examplesProblemEditorAndExampleSolution() throws Exception {
    // Besides returning the array, examples checks that there are 37 problems and that each call
    // builds new but equal ones.
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 37);
    JavaTypingProblem p = (JavaTypingProblem) examples[0];
    JavaTypingProblem back = (JavaTypingProblem) ProblemTypeSteps.roundTrip(TYPE, p);
    // The six properties are gathered into lists on both sides, so one assertion shows every field
    // that the editor changed.
    assertEquals(List.of(p.getName(), p.getSource(), p.getBegin(), p.getEnd(), p.getType(), p.isLegal()),
        List.of(back.getName(), back.getSource(), back.getBegin(), back.getEnd(), back.getType(), back.isLegal()));
    JavaTypingSolution example = (JavaTypingSolution) p.getExampleSolution();
    assertTrue(example.isLegal());
    assertEquals("int", example.getType());
  }

  @Test
  void typingMakesLegalAndIllegalDisablesTheField() throws Exception {
    // The empty solution is what the editor writes into, so its fields show whether a GUI action
    // reached the model.
    JavaTypingSolution solution = (JavaTypingSolution) problem(0).createEmptySolution();
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      // Setting the field's text alone must update the solution: it becomes legal, with the
      // surrounding spaces trimmed from " long " to "long".
      field(editor).setText(" long ");
      assertTrue(solution.isLegal());
      assertEquals("long", solution.getType());
      // Choosing Illegal must clear the legal flag and disable the type field.
      radio(editor, "Illegal").doClick();
      assertFalse(solution.isLegal());
      assertFalse(field(editor).isEnabled());
      return null;
    });
  }

  @Test
  void loadingAStoredSolutionKeepsIt() throws Exception {
    // A stored answer that is illegal but still carries the type "int".
    JavaTypingSolution stored = new JavaTypingSolution(problem(0), false, "int");
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      // Loading must show the stored flag and must not write the editor's defaults back. The
      // assertions after edt check that the flag stays false and the type stays "int".
      editor.setSolution(stored);
      assertTrue(radio(editor, "Illegal").isSelected());
      return null;
    });
    assertFalse(stored.isLegal());
    assertEquals("int", stored.getType());
  }

  @Test
  void viewerShowsTheLegalFlag() throws Exception {
    JavaTypingSolution illegal = new JavaTypingSolution(problem(1), false, "2147483648");
    JavaTypingSolution legal = new JavaTypingSolution(problem(0), true, "int");
    edt(() -> {
      // A fresh viewer is made for each solution. setHue is called before setSolution, the
      // opposite order from some other tests.
      for (JavaTypingSolution s : List.of(illegal, legal)) {
        SolutionViewer viewer = TYPE.createSolutionViewer();
        viewer.setHue(90);
        viewer.setSolution(s);
        // Exactly one of the two radios must be selected, matching the solution's legal flag.
        assertEquals(s.isLegal(), radio(viewer, "Legal").isSelected());
        assertEquals(!s.isLegal(), radio(viewer, "Illegal").isSelected());
      }
      return null;
    });
  }

  @Test
  void dissimilarityParts() {
    JavaTypingProblem p = problem(0);
    // A legal "int" against an illegal empty answer is expected to give 5.0.
    assertEquals(5.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "int"), new JavaTypingSolution(p, false, "")));
    // Two illegal answers with different type texts give 0.0, so the text is not compared when
    // both are illegal.
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, false, "a"), new JavaTypingSolution(p, false, "b")));
    // The remaining pairs are all legal and fix the expected value for each kind of text
    // difference: a simple against a qualified name gives 2.0, a case change in the package part
    // 1.0, an array against its element type 1.0, a case change in the simple name 1.0, and int
    // against long 2.0.
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "String"), new JavaTypingSolution(p, true, "java.lang.String")));
    assertEquals(1.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "java.lang.String"), new JavaTypingSolution(p, true, "Java.Lang.String")));
    assertEquals(1.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "int[]"), new JavaTypingSolution(p, true, "int")));
    assertEquals(1.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "String"), new JavaTypingSolution(p, true, "string")));
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, new JavaTypingSolution(p, true, "int"), new JavaTypingSolution(p, true, "long")));
  }
}
