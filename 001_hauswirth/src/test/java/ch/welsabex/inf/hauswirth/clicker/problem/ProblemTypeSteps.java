package ch.welsabex.inf.hauswirth.clicker.problem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;

import java.util.concurrent.Callable;

/** The steps every problem type's tests share. */
public class ProblemTypeSteps {

  public static <T> T edt(Callable<T> call) throws Exception {
    return Gui.onEdt(call);
  }

  /** A new array of new problems on each call, of the given size. */
  public static Problem[] examples(ProblemType type, int count) {
    Problem[] first = type.createExampleProblems();
    Problem[] second = type.createExampleProblems();
    assertEquals(count, first.length);
    assertNotSame(first, second);
    assertNotSame(first[0], second[0]);
    assertEquals(first[0], second[0]);
    return first;
  }

  /** The problem an editor gives back after setProblem. */
  public static Problem roundTrip(ProblemType type, Problem problem) throws Exception {
    return edt(() -> {
      ProblemEditor editor = type.createProblemEditor();
      editor.clearProblem();
      editor.setProblem(problem);
      return editor.getProblem();
    });
  }

  /** The problem a cleared editor gives. */
  public static Problem defaults(ProblemType type) throws Exception {
    return edt(() -> {
      ProblemEditor editor = type.createProblemEditor();
      editor.clearProblem();
      return editor.getProblem();
    });
  }

  /** The dissimilarity that the type's measure gives two solutions. */
  public static double measure(ProblemType type, Solution a, Solution b) {
    return type.createDissimilarityMeasure().computeDissimilarity(new SolutionExperiment(a, b), 0, 1);
  }
}
