/*
 * Shows, for the instructor's current multiple-choice problem, one labelled bar per answer with
 * how many submitted solutions select it, plus an "n of m submitted" line. setInstructor registers
 * a listener, and each problem change, received solution, connection and disconnection triggers
 * refresh. Refresh recounts from the problem and every connection's current solution each time
 * instead of keeping running totals. setInstructor must come before any refresh, because refresh
 * dereferences instructor.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * For the current multiple choice problem: per answer, a bar with the number of submitted
 * solutions that select it, the correct answers marked, and how many have submitted.
 */
public final class MultipleChoiceSolutionHistogram extends SolutionAnalysisView
{
  /**
   * One column of answer rows, emptied and rebuilt on every refresh.
   */
  private final JPanel bars = new JPanel(new GridLayout(0, 1, 4, 4));
  private final JLabel status = new JLabel();
  private InstructorImpl instructor;

  public MultipleChoiceSolutionHistogram()
  {
    setLayout(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    add(bars, BorderLayout.NORTH);
    add(status, BorderLayout.SOUTH);
  }

  @Override
  public String getName()
  {
    return "Answer Histogram";
  }

  @Override
  public void setInstructor(InstructorImpl instructor)
  {
    this.instructor = instructor;
    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(Problem problem) {
        refresh();
      }
      // Confirmations and feedback do not change the counts, so these callbacks do nothing.
      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }
      public void solutionReceived(Connection connection, Solution solution) {
        refresh();
      }
      public void feedbackReceived(Feedback feedback) {
      }
      public void agentConnected(Connection connection) {
        refresh();
      }
      public void agentDisconnected(Connection connection) {
        refresh();
      }
    }, true);
    refresh();
  }

  private void refresh()
  {
    // When the current problem is not multiple choice, including when it is null, the previous
    // bars stay unchanged.
    if (!(instructor.getCurrentProblem() instanceof MultipleChoiceProblem)) {
      return;
    }
    MultipleChoiceProblem problem = (MultipleChoiceProblem) instructor.getCurrentProblem();
    Connection[] connections = instructor.getConnections();
    String[] answers = problem.getAnswers();
    int[] counts = new int[answers.length];
    int submitted = 0;
    // A connection without a MultipleChoiceSolution counts toward the total in the status line but
    // not toward submitted.
    for (Connection connection : connections) {
      if (connection.getSolution() instanceof MultipleChoiceSolution) {
        submitted++;
        for (int i = 0; i < answers.length; i++) {
          if (((MultipleChoiceSolution) connection.getSolution()).getAnswerSelection(i)) {
            counts[i]++;
          }
        }
      }
    }
    bars.removeAll();
    for (int i = 0; i < answers.length; i++) {
      JPanel row = new JPanel(new BorderLayout(5, 0));
      // Answers the problem marks correct get a check mark, and the others get three spaces in its
      // place.
      JLabel label = new JLabel((problem.getCorrectAnswerSelections()[i] ? "\u2714 " : "   ") + answers[i]);
      row.add(label, BorderLayout.WEST);
      // The maximum is at least 1 so the bar range stays valid when nobody has submitted. For
      // example, 3 selections out of 4 submissions fill three quarters of the bar, and the bar
      // text shows the raw count 3.
      JProgressBar bar = new JProgressBar(0, Math.max(1, submitted));
      bar.setValue(counts[i]);
      bar.setString(String.valueOf(counts[i]));
      bar.setStringPainted(true);
      row.add(bar, BorderLayout.CENTER);
      bars.add(row);
    }
    status.setText(submitted + " of " + connections.length + " submitted");
    // Revalidate is needed because the rows were replaced, and repaint draws them.
    revalidate();
    repaint();
  }
}
