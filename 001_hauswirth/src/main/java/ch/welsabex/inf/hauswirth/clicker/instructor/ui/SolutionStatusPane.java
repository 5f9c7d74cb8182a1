/*
 * Status bar for the instructor's current problem: its name, how many connections have submitted a
 * solution, the average confidence of those solutions as text and as a bar, and the total feedback
 * count. A listener on InstructorImpl recomputes everything from scratch on connect, disconnect,
 * problem change, solution and feedback events. The constructor calls the same method once so the
 * labels are filled before any event arrives.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBar;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SolutionStatusPane extends JPanel {
  private final InstructorImpl instructor;

  private final JLabel problemNameLabel;
  private final JLabel solutionsInfoLabel;
  private final JLabel confidenceLabel;
  private final ConfidenceBar confidenceBar;
  private final JLabel feedbacksInfoLabel;
  
  public SolutionStatusPane(final InstructorImpl instructor) {
    this.instructor = instructor;
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    // Value labels take a text field's default font, so they differ from the caption labels beside
    // them.
    final Font font = (new JTextField()).getFont();
    
    add(new JLabel("Problem: "));
    problemNameLabel = new JLabel();
    problemNameLabel.setFont(font);
    add(problemNameLabel);
    add(new JLabel("Solutions: "));
    solutionsInfoLabel = new JLabel();
    solutionsInfoLabel.setFont(font);
    add(solutionsInfoLabel);

    add(new JLabel("Confidence: "));
    confidenceLabel = new JLabel();
    confidenceLabel.setFont(font);
    add(confidenceLabel);
    
    confidenceBar = new ConfidenceBar();
    // Display only: the bar is set from updateStatus and is not edited here.
    confidenceBar.setEditable(false);
    add(confidenceBar);
    
    add(new JLabel("Feedbacks: "));
    feedbacksInfoLabel = new JLabel();
    feedbacksInfoLabel.setFont(font);
    add(feedbacksInfoLabel);

    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void agentConnected(Connection connection) {
        updateStatus();
      }
  
      public void agentDisconnected(Connection connection) {
        updateStatus();
      }

      public void problemChanged(Problem problem) {
        updateStatus();
      }

      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }

      public void solutionReceived(Connection connection, Solution solution) {
        updateStatus();
      }

      public void feedbackReceived(Feedback feedback) {
        updateStatus();
      }

    }, true);
    
    updateStatus();
  }

  /**
   * Recomputes every value by walking all connections, so a connection without a solution still
   * counts toward the total and its feedback count is still added. Example: 5 connections, 3 with
   * solutions, gives "3 of 5" and averages 3 confidences.
   */
  private void updateStatus() {
    final Problem problem = instructor.getCurrentProblem();

    if (problem != null) {
      problemNameLabel.setText(problem.getName());

      final Connection[] connections = instructor.getConnections();
      int submissions = 0;
      int feedbacks = 0;
      // Sized to the connection count, the most solutions there can be.
      final ArrayList<Confidence> confidences = new ArrayList<Confidence>(connections.length);

      for (Connection connection : connections) {
        final Solution solution = connection.getSolution();

        if (solution != null) {
          ++submissions;
          confidences.add(solution.getConfidence());
        }

        feedbacks += connection.getReceivedFeedbackCount();
      }

      solutionsInfoLabel.setText(submissions + " of " + connections.length);

      // Averages submitted solutions only; the result for an empty list is decided by Confidence.
      final double averageConfidence = Confidence.getAverageConfidence(confidences);
      confidenceLabel.setText(String.format("%.2f", averageConfidence));
      confidenceBar.setConfidence(averageConfidence);
      
      feedbacksInfoLabel.setText(feedbacks + " total");
    } else {
      // With no current problem every text shows n/a, while the bar keeps its last value.
      problemNameLabel.setText("n/a");
      solutionsInfoLabel.setText("n/a");
      confidenceLabel.setText("n/a");
      feedbacksInfoLabel.setText("n/a");
    }

    revalidate();
    repaint();
  }
}
