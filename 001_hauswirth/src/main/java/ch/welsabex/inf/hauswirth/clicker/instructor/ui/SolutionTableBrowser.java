/*
 * Instructor view that lists the submissions of the session's last step in a table and, for the
 * selected row, shows the submitted solution and the feedback whose receiver is that submission's
 * token in two tabs beside it. An InstructorImpl listener refreshes the table model on problem
 * changes, new solutions and new feedback, pointing it each time at step getNumberOfSteps() - 1. A
 * selection listener then drives the editor and the feedback model from the chosen row.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.analyzer.ui.ConfidenceCellRenderer;
import ch.welsabex.inf.hauswirth.clicker.analyzer.ui.FeedbackTableModel;
import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditorPane;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Session;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionTableModel;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Submission;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public final class SolutionTableBrowser extends JPanel {
  public SolutionTableBrowser(final InstructorImpl instructor) {
    final Session session = instructor.getSession();
    setLayout(new BorderLayout());
    
    final SolutionTableModel solutionTableModel = new SolutionTableModel();
        
    final JTable solutionTable = new JTable(solutionTableModel);
    // Confidence columns in both tables use the same renderer type instead of plain text.
    solutionTable.setDefaultRenderer(Confidence.class, new ConfidenceCellRenderer());

    final JScrollPane solutions = new JScrollPane(solutionTable);
    
    final JTabbedPane solutionPane = new JTabbedPane();
    final SolutionEditorPane solutionEditor = new SolutionEditorPane(new Tracer());
    solutionPane.addTab("Solution", solutionEditor);
    
    final FeedbackTableModel feedbackTableModel = new FeedbackTableModel(); 
    
    final JTable feedbackTable = new JTable(feedbackTableModel);
    feedbackTable.setDefaultRenderer(Confidence.class, new ConfidenceCellRenderer());
    solutionPane.addTab("Feedback", new JScrollPane(feedbackTable));

    final JSplitPane stepSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, solutions, solutionPane);
    // Gives the submissions table 200 pixels on the left; the tabs take the rest.
    stepSplit.setDividerLocation(200);
    add(stepSplit, BorderLayout.CENTER);
        
    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(final Problem problem) {
        // The last step is looked up on every event rather than cached, so the table shows
        // whichever step is last at that moment.
        solutionTableModel.setStep(session.getStep(session.getNumberOfSteps() - 1));                 
      }

      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }

      public void solutionReceived(final Connection connection, final Solution solution) {
        solutionTableModel.setStep(session.getStep(session.getNumberOfSteps() - 1));   
      }

      public void feedbackReceived(final Feedback feedback) {
        solutionTableModel.setStep(session.getStep(session.getNumberOfSteps() - 1));   
      }

      public void agentConnected(Connection connection) {
      }

      public void agentDisconnected(Connection connection) {
      }}, true);
    
    solutionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(final ListSelectionEvent e) {
        // getSelectedRow returns -1 when no row is selected; that case clears both panes by
        // passing null.
        final int row = solutionTable.getSelectedRow();
        
        if (row > -1) {
          // No row sorter is set on this table, so the selected view row is also the model row.
          final Submission submission = solutionTableModel.getSubmission(row);
          final Solution solution = submission.getSolution();
          solutionEditor.setSolution(solution);
          // Feedback comes from the same last step the table shows, filtered to this submission's
          // token as receiver.
          feedbackTableModel.setStepAndReceiver(session.getStep(session.getNumberOfSteps() - 1), submission.getToken());
        } else {
          solutionEditor.setSolution(null);
          feedbackTableModel.setStepAndReceiver(null, null);
        }
      }});
  }
}
