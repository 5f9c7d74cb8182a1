/*
 * Table model fed through setStep. Rows come from a snapshot of the step's submissions taken at
 * that call, while the feedback column recounts the step's entries on every read.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

import javax.swing.table.AbstractTableModel;

/**
 * The submissions of a step: name, confidence and how much feedback each got. Refreshing the same
 * step inserts the new rows and updates the others, so a table keeps its selection.
 */
public final class SolutionTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  private Step step;
  private Submission[] submissions = new Submission[0];

  public void setStep(Step newStep) {
    // A null step gives zero rows, which keeps getValueAt from ever dereferencing a null step.
    Submission[] newSubmissions = newStep == null ? new Submission[0] : newStep.getSubmissions();
    if (newStep != step) {
      step = newStep;
      submissions = newSubmissions;
      fireTableDataChanged();
      return;
    }
    // Refreshing the same step from 3 to 5 submissions fires an update for rows 0 to 2 and then an
    // insert for rows 3 and 4.
    int old = submissions.length;
    submissions = newSubmissions;
    if (old > 0) {
      fireTableRowsUpdated(0, old - 1);
    }
    if (submissions.length > old) {
      fireTableRowsInserted(old, submissions.length - 1);
    }
  }

  public Submission getSubmission(int row) {
    return submissions[row];
  }

  public int getRowCount() {
    return submissions.length;
  }

  public int getColumnCount() {
    return 3;
  }

  @Override
  public String getColumnName(int column) {
    return new String[] { "Name", "Confidence", "Feedbacks" }[column];
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return new Class<?>[] { String.class, Confidence.class, Integer.class }[column];
  }

  public Object getValueAt(int row, int column) {
    Submission submission = submissions[row];
    switch (column) {
      case 0:
        return submission.getName();
      case 1:
        return submission.getSolution().getConfidence();
      default:
        // Counts the feedback entries whose receiver token equals this submission's token.
        return step.getFeedback(submission.getToken()).length;
    }
  }
}
