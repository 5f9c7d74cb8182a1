/*
 * Panel that rebuilds its content from the instructor's current problem whenever the problem
 * changes, a solution arrives, or an agent connects or disconnects; change confirmations and
 * feedback are ignored. Each rebuild clears the panel and shows a single label in the center only
 * when a current problem exists.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class SolutionHistogramBrowser extends JPanel {
  private final InstructorImpl instructor;
  
  public SolutionHistogramBrowser(final InstructorImpl instructor) {
    this.instructor = instructor;
    setLayout(new BorderLayout());
    
    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(Problem problem) {
        update();
      }

      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }

      public void solutionReceived(Connection connection, Solution solution) {
        update();
      }

      public void feedbackReceived(Feedback feedback) {
      }

      public void agentConnected(Connection connection) {
        update();
      }

      public void agentDisconnected(Connection connection) {
        update();
      }}, true);
  }
  
  /**
   * Emptying the panel first keeps repeated events from stacking labels; with no current problem
   * the panel stays blank.
   */
  private void update() {
    removeAll();
    
    final Problem problem = instructor.getCurrentProblem();
    
    if (problem != null) {
      add(new JLabel("Histogram"), BorderLayout.CENTER);
    }
    
    // The children changed, so layout is redone before the repaint.
    invalidate();
    revalidate();
    repaint();
  }
}
