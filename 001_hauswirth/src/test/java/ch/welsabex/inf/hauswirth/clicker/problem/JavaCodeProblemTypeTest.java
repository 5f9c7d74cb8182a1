/*
 * Tests the Java code problem type: its default and example problems, a round trip of a problem
 * through ProblemTypeSteps, the solution editor and viewer, compile error counting, and the
 * dissimilarity between solutions. The editor and viewer are built and driven on the event thread
 * through ProblemTypeSteps.edt. The compile and dissimilarity checks call the model directly.
 */
package ch.welsabex.inf.hauswirth.clicker.problem;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.clicker.problem.ProblemTypeSteps.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model.JavaCompilationAdapter;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.util.List;

import javax.swing.JLabel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;

class JavaCodeProblemTypeTest {

  static final ProblemType TYPE = JavaCodeProblemType.getInstance();

  /**
   * Finds an example problem by exact name, failing with that name if no example matches.
   */
  static JavaCodeProblem example(String name) {
    for (Problem p : TYPE.createExampleProblems()) {
      if (p.getName().equals(name)) {
        return (JavaCodeProblem) p;
      }
    }
    throw new AssertionError(name);
  }

  @Test
  void examplesAndProblemEditor() throws Exception {
    Problem[] examples = ProblemTypeSteps.examples(TYPE, 31);
    JavaCodeProblem defaults = (JavaCodeProblem) ProblemTypeSteps.defaults(TYPE);
    // A new problem starts with these defaults for name, question, class name, header, footer,
    // example body and initial body.
    assertEquals(List.of("NewProblem", "Enter question here", "Xxx", "public class Xxx {", "}",
        "\t// provide example solution here", "\t"), List.of(defaults.getName(), defaults.getQuestion(),
        defaults.getClassName(), defaults.getHeaderCode(), defaults.getFooterCode(), defaults.getExampleBodyCode(),
        defaults.getInitialBodyCode()));
    JavaCodeProblem p = (JavaCodeProblem) examples[2];
    // Example 2 is written out and read back; all seven fields must come back unchanged.
    JavaCodeProblem back = (JavaCodeProblem) ProblemTypeSteps.roundTrip(TYPE, p);
    assertEquals(List.of(p.getName(), p.getQuestion(), p.getClassName(), p.getHeaderCode(), p.getFooterCode(),
        p.getExampleBodyCode(), p.getInitialBodyCode()), List.of(back.getName(), back.getQuestion(),
        back.getClassName(), back.getHeaderCode(), back.getFooterCode(), back.getExampleBodyCode(),
        back.getInitialBodyCode()));
  }

  @Test
  void answerIsTheBodyAndTheViewerCountsErrors() throws Exception {
    JavaCodeProblem p = example("Expression.getInfixExpression");
    JavaCodeSolution solution = (JavaCodeSolution) p.createEmptySolution();
    // An empty solution reports no errors.
    assertEquals(0, solution.getErrorCount());
    edt(() -> {
      SolutionEditor editor = TYPE.createSolutionEditor(new Tracer());
      editor.setSolution(solution);
      // The editable text area that holds the problem's initial body is the one the student types
      // into, and the new text replaces it.
      find(editor, RSyntaxTextArea.class).stream().filter(RSyntaxTextArea::isEditable)
          .filter(a -> a.getText().equals(p.getInitialBodyCode())).findFirst().get().setText("\t\treturn contents;");
      return null;
    });
    // Editing the area updates the solution's body directly.
    assertEquals("\t\treturn contents;", solution.getBodyCode());
    // The count follows the edited body.
    assertEquals(1, solution.getErrorCount());
    String label = edt(() -> {
      SolutionViewer viewer = TYPE.createSolutionViewer();
      viewer.setSolution(p.getExampleSolution());
      viewer.setHue(30);
      // The viewer reports the error count in a label whose text contains "errors", and the
      // example solution has none.
      return find(viewer, JLabel.class).stream().map(JLabel::getText).filter(t -> t.contains("errors")).findFirst().get();
    });
    assertEquals("<html><b>0</b> errors", label);
  }

  @Test
  void compileCountsOnlyErrors() {
    String header = "public class Box {\n\tpublic int size() {";
    // The raw List use compiles with warnings only, and warnings are not counted, so the result is
    // 0.
    assertEquals(0, JavaCompilationAdapter.compile("Box", header, "\t\tjava.util.List l = new java.util.ArrayList(); l.add(1); return 0;", "\t}\n}"));
    // An unknown name is one error.
    assertEquals(1, JavaCompilationAdapter.compile("Box", header, "\t\treturn missing;", "\t}\n}"));
    // An invalid class name must still give a count of zero or more rather than an exception.
    assertTrue(JavaCompilationAdapter.compile("Mother and Child", header, "\t\treturn 0;", "\t}\n}") >= 0);
  }

  @Test
  void dissimilarityBranches() {
    JavaCodeProblem p = example("Expression.getInfixExpression");
    JavaCodeSolution right = (JavaCodeSolution) p.getExampleSolution();
    JavaCodeSolution alsoRight = new JavaCodeSolution(p, "\t\treturn left == null ? content : \"(\" + left.getInfixExpression() + content + right.getInfixExpression() + \")\";");
    JavaCodeSolution oneError = new JavaCodeSolution(p, "\t\treturn contents;");
    JavaCodeSolution twoErrors = new JavaCodeSolution(p, "\t\tx = 1;\n\t\treturn contents;");
    // Identical bodies give 0.0. A different body that also compiles gives 1.0, and any pair
    // involving a body with errors gives 2.0, whatever the error counts.
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, right, new JavaCodeSolution(p, right.getBodyCode())));
    assertEquals(1.0, ProblemTypeSteps.measure(TYPE, right, alsoRight));
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, oneError, right));
    assertEquals(2.0, ProblemTypeSteps.measure(TYPE, oneError, twoErrors));
    // A right answer to the fixed-price question is the model answer.
    JavaCodeProblem fixed = example("OFJ'4 Ex. 2.39: Replace param with literal");
    assertEquals(0.0, ProblemTypeSteps.measure(TYPE, fixed.getExampleSolution(), new JavaCodeSolution(fixed,
        "\tpublic TicketMachine() {\n\t\tprice = 1000;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}")));
  }
}
