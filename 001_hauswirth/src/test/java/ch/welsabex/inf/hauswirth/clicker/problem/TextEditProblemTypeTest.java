/*
 * Tests the text-edit problem type through its shared singleton, covering five areas: its example
 * and default problems, a save-and-restore round trip, the solution editor, the solution viewer's
 * tint, and the dissimilarity measure. The solution-editor test checks that only typing into the
 * body is recorded as edits. The helper text replays a solution's recorded edits on a fresh local
 * editor, so tests compare the resulting text rather than the edit lists. GUI setup runs on the
 * event thread through edt, and every window is disposed after each test.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.MoveLeftEdit;
import ch.welsabex.inf.hauswirth.bpp.model.BackspaceEdit;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model.JavaCompilationAdapter;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TextEditProblemTypeTest {

  static final ProblemType TYPE = TextEditProblemType.getInstance();

  /**
   * A caret is created on the new LocalEditor before the solution's edits are applied in their
   * recorded order, and the model's final text is returned.
   */
  static String text(TextEditSolution solution) {
    LocalEditor editor = new LocalEditor();
    editor.perform(new CaretCreationEdit());
    for (Edit edit : solution.getEdits()) {
      editor.perform(edit);
    }
    return editor.getModel().getText();
  }

  @Test
  void examplesAndProblemEditor() throws Exception {
    // The first example must be named add, and the fourth (index 3) is used for the round trip, so
    // at least four examples must exist.
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 32);
    assertEquals("add", examples[0].getName());
    TextEditProblem defaults = (TextEditProblem) ProblemTypeSteps.defaults(TYPE);
    // The six default values are compared as one list in a fixed order: name, question, header,
    // footer, example body, initial body; the initial body is a single tab.
    assertEquals(List.of("NewProblem", "Enter question here", "public class Xxx {", "}",
        "\t// provide example solution here", "\t"), List.of(defaults.getName(), defaults.getQuestion(),
        defaults.getHeaderCode(), defaults.getFooterCode(), defaults.getExampleBodyCode(), defaults.getInitialBodyCode()));
    TextEditProblem p = (TextEditProblem) examples[3];
    // The original and the restored problem are compared field by field over the same six values,
    // not by equality of the problem objects.
    TextEditProblem back = (TextEditProblem) ProblemTypeSteps.roundTrip(TYPE, p);
    assertEquals(List.of(p.getName(), p.getQuestion(), p.getHeaderCode(), p.getFooterCode(), p.getExampleBodyCode(),
        p.getInitialBodyCode()), List.of(back.getName(), back.getQuestion(), back.getHeaderCode(), back.getFooterCode(),
        back.getExampleBodyCode(), back.getInitialBodyCode()));
  }

  /**
   * Closes all windows so none shown by one test is still open when the next one starts.
   */
  @AfterEach
  void close() throws Exception {
    Gui.disposeAll();
  }

  @Test
  void answerTypesIntoTheBodyOnly() throws Exception {
    // The empty solution may already hold edits, so later counts are checked relative to initial
    // rather than to zero.
    TextEditProblem p = (TextEditProblem) TYPE.createExampleProblems()[0];
    TextEditSolution solution = (TextEditSolution) p.createEmptySolution();
    int initial = solution.getEdits().size();
    // The three TextEditors come back in header, body, footer order, which is why index 1 is typed
    // into as the body below.
    List<TextEditor> views = edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      Gui.show(editor);
      // Only the loaded header, body and footer views are left.
      List<TextEditor> all = find(editor, TextEditor.class);
      assertEquals(3, all.size());
      return all;
    });
    // One typed character in the body adds exactly one edit, and replaying the edits gives the
    // initial body with x appended.
    Gui.type(views.get(1), "x");
    assertEquals(initial + 1, solution.getEdits().size());
    assertEquals(p.getInitialBodyCode() + "x", text(solution));
    // Typing into the header (index 0) and footer (index 2) must add no edit, so the count stays
    // at initial + 1.
    Gui.type(views.get(0), "y");
    Gui.type(views.get(2), "z");
    assertEquals(initial + 1, solution.getEdits().size());

    // Loading the same solution into a second editor must not append edits, so the count taken
    // here has to hold afterwards.
    int stored = solution.getEdits().size();
    edt(() -> {
      TYPE.createSolutionEditor(new Tracer()).setSolution(solution);
      return null;
    });
    assertEquals(stored, solution.getEdits().size());
  }

  @Test
  void viewerTintsTheShownEditorFromTheLastHue() throws Exception {
    TextEditSolution solution = (TextEditSolution) TYPE.createExampleProblems()[0].getExampleSolution();
    int[] hues = { 120, 240 };
    // Both orders of setHue and setSolution are tried; in each case hue 240 is set last and must
    // be the one shown.
    for (boolean hueFirst : new boolean[] { true, false }) {
      edt(() -> {
        SolutionViewer viewer = TYPE.createSolutionViewer();
        if (hueFirst) {
          viewer.setHue(hues[0]);
          viewer.setSolution(solution);
        } else {
          viewer.setSolution(solution);
          viewer.setHue(hues[0]);
        }
        viewer.setHue(hues[1]);
        viewer.setSize(400, 200);
        viewer.doLayout();
        List<TextEditor> shown = find(viewer, TextEditor.class);
        assertEquals(1, shown.size());
        TextEditor view = shown.get(0);
        view.setSize(400, 200);
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        // The expected colour is HSB (240, 40, 200) converted to RGB, read at the bottom-right
        // pixel (399, 199); the mask drops the alpha byte that getRGB returns.
        assertEquals(Colors.hsbToRgb(Colors.createHsb(240, 40, 200)), image.getRGB(399, 199) & 0xffffff);
        assertTrue(text(solution).length() > 0);
        return null;
      });
    }
  }

  @Test
  void sameResultingTextMeansNoDissimilarity() {
    TextEditProblem p = (TextEditProblem) TYPE.createExampleProblems()[0];
    // direct and corrected end with the same text because corrected's backspace and typed b follow
    // ax, so the measure is 0.0 although their edit lists differ; other's caret move changes no
    // text, and its text differs from direct, giving 1.0.
    TextEditSolution direct = new TextEditSolution(p, "ab");
    TextEditSolution corrected = new TextEditSolution(p, "ax");
    corrected.appendEdit(new BackspaceEdit(0));
    corrected.appendEdit(new TypedCharEdit(0, 'b'));
    TextEditSolution other = new TextEditSolution(p, "ba");
    other.appendEdit(new MoveLeftEdit(0, false));
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, direct, corrected));
    assertEquals(1.0, ProblemTypeSteps.measure(TYPE, direct, other));
    // Replaying the first example's own solution must give exactly its example body code.
    assertEquals(p.getExampleBodyCode(), text((TextEditSolution) p.getExampleSolution()));
    // The example is picked by name, and its header, example body and footer are compiled as class
    // Node, which must return 0.
    TextEditProblem infix = (TextEditProblem) List.of(TYPE.createExampleProblems()).stream()
        .filter(e -> e.getName().equals("Expression.getInfixExpression")).findFirst().get();
    assertEquals(0, JavaCompilationAdapter.compile("Node", infix.getHeaderCode(), infix.getExampleBodyCode(), infix.getFooterCode()));
  }
}
