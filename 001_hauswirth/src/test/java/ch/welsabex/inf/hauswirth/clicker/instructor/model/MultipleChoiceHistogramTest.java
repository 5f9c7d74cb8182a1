/*
 * Checks the multiple-choice answer histogram against a live InstructorImpl that has three
 * anonymous connections, two of which submit. The view comes from the problem type's solution
 * analysis views. It is attached to the instructor on the event thread before any submission, so
 * it has to pick up later submissions by itself. The test then reads the progress bar values and
 * label texts from the view's component tree.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.AnonymousCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

/** The answer histogram as the instructor window will host it. */
class MultipleChoiceHistogramTest {

  @Test
  void countsEveryTickedAnswerOfTheSubmittedSolutions() throws Exception {
    InstructorImpl impl = new InstructorImpl(Anonymity.ANONYMOUS, new Group[0]);
    Token[] tokens = new Token[3];
    for (int i = 0; i < 3; i++) {
      // Three connections form the denominator of the "submitted" label, and only two of them
      // submit below.
      tokens[i] = impl.connect(new InstructorImplTest.RecordingAgent(), new AnonymousCredentials());
    }
    // The first example problem is used; its answer count fixes how many bars the view shows, six
    // as asserted below.
    MultipleChoiceProblem problem = (MultipleChoiceProblem) MultipleChoiceProblemType.getInstance().createExampleProblems()[0];
    impl.setCurrentProblem(problem);
    SolutionAnalysisView[] views = MultipleChoiceProblemType.getInstance().createSolutionAnalysisViews();
    assertEquals(1, views.length);
    SolutionAnalysisView view = views[0];
    assertEquals("Answer Histogram", view.getName());
    // Attaching happens on the event thread because the view builds Swing components; it has to be
    // done before the submissions so they reach the view.
    Gui.run(() -> view.setInstructor(impl));
    MultipleChoiceSolution first = new MultipleChoiceSolution(problem, false);
    first.setAnswerSelection(2, true);
    first.setAnswerSelection(4, true);
    MultipleChoiceSolution second = new MultipleChoiceSolution(problem, false);
    second.setAnswerSelection(2, true);
    impl.submitSolution(tokens[0], first);
    impl.submitSolution(tokens[1], second);
    // Runs an empty task on the event thread so that view updates queued by the two submissions
    // are handled before the components are read.
    Gui.run(() -> { });
    List<Integer> counts = Gui.onEdt(() -> find(view, JProgressBar.class).stream().map(JProgressBar::getValue).toList());
    // There is one bar per answer, in answer order. Answer 2 is ticked by both solutions and
    // answer 4 by the first only, which gives 0, 0, 2, 0, 1, 0.
    assertEquals(List.of(0, 0, 2, 0, 1, 0), counts);
    List<String> labels = Gui.onEdt(() -> find(view, JLabel.class).stream().map(JLabel::getText).toList());
    assertTrue(labels.contains("2 of 3 submitted"), labels.toString());
    // Answer labels carry a prefix: the marker on one answer and three spaces on another. The
    // checks therefore match the whole text, prefix included.
    assertTrue(labels.contains("\u2714 NullPointerException"), labels.toString());
    assertTrue(labels.contains("   IOException"), labels.toString());
  }
}
