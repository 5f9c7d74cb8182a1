/*
 * Feeds a Swing table with one row per feedback entry that a step holds for a receiver.
 * setStepAndReceiver swaps the rows and rebuilds the columns: the giver, one per predicate, then
 * confidence and comment.
 */
package ch.welsabex.inf.hauswirth.clicker.analyzer.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Step;

import javax.swing.table.AbstractTableModel;

/**
 * The feedback of a step about one receiver's submission: who gave it, a tick per predicate, the
 * confidence and the comment.
 */
public final class FeedbackTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  private Step.FeedbackEntry[] entries = new Step.FeedbackEntry[0];
  private String[] predicateNames = new String[0];

  /**
   * (null, null) empties the table.
   */
  public void setStepAndReceiver(Step step, Token receiver) {
    entries = step == null ? new Step.FeedbackEntry[0] : step.getFeedback(receiver);
    // Column names come from the first entry only, and every row is read against that list.
    predicateNames = entries.length == 0 ? new String[0] : entries[0].getFeedback().getPredicateNames();
    // A structure change rather than a data change, because the column count depends on the
    // predicates.
    fireTableStructureChanged();
  }

  public int getRowCount() {
    return entries.length;
  }

  public int getColumnCount() {
    // With two predicates there are 5 columns: From, the two predicates, Confidence and Comment.
    return predicateNames.length + 3;
  }

  @Override
  public String getColumnName(int column) {
    if (column == 0) {
      return "From";
    }
    // Columns 1..n are predicates, n+1 is the confidence and n+2 the comment.
    if (column <= predicateNames.length) {
      return predicateNames[column - 1];
    }
    return column == predicateNames.length + 1 ? "Confidence" : "Comment";
  }

  @Override
  public Class<?> getColumnClass(int column) {
    if (column == 0) {
      return String.class;
    }
    if (column <= predicateNames.length) {
      return Boolean.class;
    }
    return column == predicateNames.length + 1 ? Confidence.class : String.class;
  }

  public Object getValueAt(int row, int column) {
    Feedback feedback = entries[row].getFeedback();
    if (column == 0) {
      return entries[row].getGiverName();
    }
    if (column <= predicateNames.length) {
      return feedback.getPredicateValue(predicateNames[column - 1]);
    }
    return column == predicateNames.length + 1 ? feedback.getConfidence() : feedback.getComment();
  }
}
