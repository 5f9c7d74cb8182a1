/*
 * Checks that SolutionTableModel keeps a JTable's row selection when the same Step is set again
 * after a new submission, and replaces the rows when a different Step is set.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ClusteringRulesTest {

  @Test
  void solutionTableKeepsItsRowsForTheSameStep() throws Exception {
    Problem problem = MultipleChoiceProblemType.getInstance().createExampleProblems()[0];
    Step step = new Step(problem);
    step.addSubmission(new Submission(new Token(), "a", problem.createEmptySolution()));
    step.addSubmission(new Submission(new Token(), "b", problem.createEmptySolution()));
    SolutionTableModel model = new SolutionTableModel();
    JTable table = Gui.onEdt(() -> new JTable(model));
    // Setting the step, selecting and adding run in one EDT task, so the table sees them in that
    // order.
    Gui.run(() -> {
      model.setStep(step);
      table.setRowSelectionInterval(1, 1);
      step.addSubmission(new Submission(new Token(), "c", problem.createEmptySolution()));
      // The same step set again, now with three submissions, grows the table to 3 rows while row 1
      // stays selected.
      model.setStep(step);
    });
    assertEquals(3, table.getRowCount());
    assertEquals(1, table.getSelectedRow());
    Step next = new Step(problem);
    next.addSubmission(new Submission(new Token(), "d", problem.createEmptySolution()));
    Gui.run(() -> model.setStep(next));
    assertEquals(1, table.getRowCount());
    // Column 0 shows the submitter's name.
    assertEquals("d", table.getValueAt(0, 0));
  }
}
