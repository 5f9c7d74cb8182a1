package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;

import edu.colorado.cs.hauswirt.hac.dendrogram.AgglomerativeClusterer;
import edu.colorado.cs.hauswirt.hac.dendrogram.Dendrogram;
import edu.colorado.cs.hauswirt.hac.dendrogram.DendrogramNode;
import edu.colorado.cs.hauswirt.hac.dendrogram.MergeNode;
import edu.colorado.cs.hauswirt.hac.dendrogram.ObservationNode;
import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ClusteringRulesTest {

  static final double[][] D = {
    { 0, 1, 4, 6 },
    { 1, 0, 4, 5 },
    { 4, 4, 0, 1 },
    { 6, 5, 1, 0 },
  };

  static int leaf(DendrogramNode node) {
    return ((ObservationNode) node).getObservation();
  }

  @Test
  void averageLinkageOnAHandMadeMatrix() {
    Experiment experiment = new Experiment() { };
    int[] calls = new int[1];
    DissimilarityMeasure measure = (e, i, j) -> {
      assertSame(experiment, e);
      calls[0]++;
      return D[i][j];
    };
    Dendrogram dendrogram = AgglomerativeClusterer.cluster(experiment, 4, measure);
    assertEquals(6, calls[0]);
    MergeNode root = (MergeNode) dendrogram.getRoot();
    MergeNode left = (MergeNode) root.getLeft();
    MergeNode right = (MergeNode) root.getRight();
    // (0,1) and (2,3) tie at 1; the lower indices merge first and stay left.
    assertEquals(0, leaf(left.getLeft()));
    assertEquals(1, leaf(left.getRight()));
    assertEquals(2, leaf(right.getLeft()));
    assertEquals(3, leaf(right.getRight()));
    assertEquals(1.0, left.getDissimilarity());
    assertEquals(1.0, right.getDissimilarity());
    assertEquals((4 + 6 + 4 + 5) / 4.0, root.getDissimilarity());
    assertTrue(root.getDissimilarity() >= left.getDissimilarity());
    assertEquals(4, root.getObservationCount());

    assertEquals(0, leaf(AgglomerativeClusterer.cluster(experiment, 1, measure).getRoot()));
    assertNull(AgglomerativeClusterer.cluster(experiment, 0, measure));
    Dendrogram infinite = AgglomerativeClusterer.cluster(experiment, 2, (e, i, j) -> Double.POSITIVE_INFINITY);
    assertEquals(Double.POSITIVE_INFINITY, ((MergeNode) infinite.getRoot()).getDissimilarity());
  }

  @Test
  void solutionTableKeepsItsRowsForTheSameStep() throws Exception {
    Problem problem = MultipleChoiceProblemType.getInstance().createExampleProblems()[0];
    Step step = new Step(problem);
    step.addSubmission(new Submission(new Token(), "a", problem.createEmptySolution()));
    step.addSubmission(new Submission(new Token(), "b", problem.createEmptySolution()));
    SolutionTableModel model = new SolutionTableModel();
    JTable table = Gui.onEdt(() -> new JTable(model));
    Gui.run(() -> {
      model.setStep(step);
      table.setRowSelectionInterval(1, 1);
      step.addSubmission(new Submission(new Token(), "c", problem.createEmptySolution()));
      model.setStep(step);
    });
    assertEquals(3, table.getRowCount());
    assertEquals(1, table.getSelectedRow());
    Step next = new Step(problem);
    next.addSubmission(new Submission(new Token(), "d", problem.createEmptySolution()));
    Gui.run(() -> model.setStep(next));
    assertEquals(1, table.getRowCount());
    assertEquals("d", table.getValueAt(0, 0));
  }
}
