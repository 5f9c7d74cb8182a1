/*
 * Tests the analysis tabs of the instructor window: the solutions table, the clustering
 * dendrogram, the histogram and per-type views, and the feedback table and aggregator. Each test
 * calls open to build a fresh InstructorImpl and InstructorFrame and to connect in-process student
 * agents with anonymous credentials. It then posts the first multiple-choice example and submits
 * solutions straight into the model. After each model change an empty event-thread task lets the
 * window catch up before its components are read, and after each test all windows are disposed.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.onEdt;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.analyzer.ui.FeedbackTableModel;
import ch.welsabex.inf.hauswirth.clicker.common.model.AnonymousCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditorPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewerPane;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionAggregator;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Step;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblemType;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImplListener;

import edu.colorado.cs.hauswirt.hac.dendrogram.MergeNode;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The instructor window's analysis tabs, with students connected in process (needs a display). */
class InstructorAnalysisTest {

  /**
   * Rebuilt by every open call, so tests share no model state.
   */
  InstructorImpl impl;
  InstructorFrame frame;
  /**
   * One token per connected agent, by index; answer and the feedback calls use them to act as a
   * given student.
   */
  Token[] tokens;
  MultipleChoiceProblem problem;
  /**
   * Gathers the feedback forms sent to the agents. The copy-on-write list lets the agents'
   * callbacks add entries while the test thread reads the size.
   */
  final List<Feedback> requested = new java.util.concurrent.CopyOnWriteArrayList<Feedback>();

  @AfterEach
  void close() throws Exception {
    // Disposes the frame and any other windows so the next test starts with none open.
    Gui.disposeAll();
  }

  void open(int students) throws Exception {
    impl = new InstructorImpl(Anonymity.ANONYMOUS, new Group[0]);
    frame = onEdt(() -> {
      InstructorFrame f = new InstructorFrame(impl, "127.0.0.1");
      f.setVisible(true);
      return f;
    });
    tokens = new Token[students];
    for (int i = 0; i < students; i++) {
      AgentImpl agent = new AgentImpl();
      // Only feedbackRequested records anything; the other callbacks are left empty.
      agent.addAgentImplListener(new AgentImplListener() {
        public void problemChanged() {
        }
        public void feedbackRequested(Feedback feedback) {
          requested.add(feedback);
        }
        public void sessionEnded() {
        }
      });
      // Anonymous agents get names by connection order, so tokens[1] is "Student 2".
      tokens[i] = impl.connect(agent, new AnonymousCredentials());
    }
    problem = (MultipleChoiceProblem) MultipleChoiceProblemType.getInstance().createExampleProblems()[0];
    post(problem);
  }

  void post(Problem p) throws Exception {
    impl.setCurrentProblem(p);
    // An empty task on the event thread lets the tabs react to the new problem before they are
    // checked.
    run(() -> { });
  }

  /**
   * Builds a solution to the current example with the given answer indexes ticked. A null
   * confidence leaves it unset, and the solution is submitted as the given student.
   */
  MultipleChoiceSolution answer(int student, Confidence confidence, int... ticked) throws Exception {
    MultipleChoiceSolution solution = new MultipleChoiceSolution(problem, false);
    for (int t : ticked) {
      solution.setAnswerSelection(t, true);
    }
    solution.setConfidence(confidence);
    impl.submitSolution(tokens[student], solution);
    run(() -> { });
    return solution;
  }

  JTabbedPane tabs() {
    return find(frame.getContentPane(), JTabbedPane.class).get(0);
  }

  <T extends Component> T tab(String title, Class<T> type) {
    JTabbedPane tabs = tabs();
    // indexOfTab gives -1 for a missing title, and getComponentAt then throws, so callers expect
    // the tab to exist.
    return type.cast(tabs.getComponentAt(tabs.indexOfTab(title)));
  }

  @Test
  void solutionsTabKeepsTheSelection() throws Exception {
    open(4);
    answer(0, Confidence.GUESS, 0);
    MultipleChoiceSolution second = answer(1, Confidence.CERTAIN, 2);
    answer(2, null, 4);
    SolutionTableBrowser browser = tab("Solutions", SolutionTableBrowser.class);
    JTable table = find(browser, JTable.class).get(0);
    // Three of the four students have submitted, so the table has three rows.
    assertEquals(3, table.getRowCount());
    assertEquals("Student 2", table.getValueAt(1, 0));
    assertEquals(Confidence.CERTAIN, table.getValueAt(1, 1));
    // The request reaches every connected agent, so the loop waits up to 100 times 20 ms for four
    // forms.
    impl.requestFeedback(new String[] { "correct" });
    for (int i = 0; i < 100 && requested.size() < 4; i++) {
      Thread.sleep(20);
    }
    for (Feedback f : requested) {
      // Only the form about the second solution is sent back, in Student 1's name, so exactly that
      // solution has feedback.
      if (f.getSolution() == second) {
        impl.submitFeedback(tokens[0], f);
      }
    }
    run(() -> { });
    // Row 1 is Student 2's solution, whose feedback the second table is expected to list.
    run(() -> table.setRowSelectionInterval(1, 1));
    Shown shown = () -> find(browser, SolutionEditorPane.class).get(0).getSolution();
    assertSame(second, onEdt(shown::get));
    JTable feedbackTable = find(browser, JTable.class).get(1);
    assertTrue(feedbackTable.getRowCount() >= 1);
    assertEquals("Student 1", feedbackTable.getValueAt(0, 0));
    // The third column of the solution row holds the number of feedback entries for it.
    assertEquals(feedbackTable.getRowCount(), table.getValueAt(1, 2));
    // A fourth submission adds a row; the selection must stay on row 1 with the same solution
    // shown.
    answer(3, Confidence.MAYBE, 5);
    assertEquals(4, table.getRowCount());
    assertEquals(1, table.getSelectedRow());
    assertSame(second, onEdt(shown::get));
  }

  /** The solution the Solution tab shows. */
  interface Shown {
    /**
     * Lets onEdt fetch the displayed solution through a method reference.
     */
    Object get();
  }

  @Test
  void clustersFollowTheThreshold() throws Exception {
    open(4);
    // Students 0 and 2 tick the same single answer, and students 1 and 3 tick answers 2 and 4,
    // which forms two groups of identical solutions.
    answer(0, null, 0);
    answer(1, null, 2, 4);
    answer(2, null, 0);
    answer(3, null, 2, 4);
    SolutionClusteringBrowser browser = tab("Clusters", SolutionClusteringBrowser.class);
    SolutionAggregator aggregator = onEdt(() -> {
      // The dendrogram canvas keeps its aggregator in a private field, read by reflection.
      java.lang.reflect.Field f = VerticalDendrogramCanvas.class.getDeclaredField("aggregator");
      f.setAccessible(true);
      return (SolutionAggregator) f.get(find(browser, VerticalDendrogramCanvas.class).get(0));
    });
    MergeNode root = (MergeNode) aggregator.getDendrogram().getRoot();
    // Each group of identical solutions merges at 0.0, and the root joins the groups at 3.0, the
    // three answers in which they differ.
    assertEquals(0.0, ((MergeNode) root.getLeft()).getDissimilarity());
    assertEquals(0.0, ((MergeNode) root.getRight()).getDissimilarity());
    assertEquals(3.0, root.getDissimilarity());
    VerticalDendrogramCanvas canvas = find(browser, VerticalDendrogramCanvas.class).get(0);
    List<SolutionViewerPane> rows = onEdt(() -> find(browser, SolutionViewerPane.class));
    assertEquals(4, rows.size());
    // Pressing at x = 0 sets the threshold so all four rows share one hue, which is a single
    // cluster.
    run(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 5, 1, false)));
    assertEquals(1, hues(rows).size());
    // Pressing at half the width splits the rows into two clusters, one hue for rows 0 and 1 and
    // another for rows 2 and 3.
    run(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, canvas.getWidth() / 2, 5, 1, false)));
    Set<Integer> two = hues(rows);
    assertEquals(2, two.size());
    assertEquals(hue(rows.get(0)), hue(rows.get(1)));
    assertEquals(hue(rows.get(2)), hue(rows.get(3)));
    int height = onEdt(() -> canvas.getPreferredSize().height);
    for (int i = 0; i < 4; i++) {
      SolutionViewerPane row = rows.get(i);
      int centre = onEdt(() -> row.getY() + row.getHeight() / 2);
      // Row i is centred at height * (2i + 1) / 8 within 2 pixels. For a height of 400 the centres
      // are 50, 150, 250 and 350, in line with the four leaves.
      assertEquals(height * (2 * i + 1) / 8, centre, 2);
    }
  }

  static int hue(SolutionViewerPane row) throws Exception {
    return hues(List.of(row)).iterator().next();
  }

  static Set<Integer> hues(List<SolutionViewerPane> rows) throws Exception {
    return onEdt(() -> {
      Set<Integer> hues = new HashSet<Integer>();
      for (SolutionViewerPane row : rows) {
        // Each row keeps its hue in a private field, read by reflection; the set holds each
        // distinct hue once.
        java.lang.reflect.Field f = SolutionViewerPane.class.getDeclaredField("hue");
        f.setAccessible(true);
        hues.add((Integer) f.get(row));
      }
      return hues;
    });
  }

  @Test
  void histogramAndPerTypeViews() throws Exception {
    open(2);
    answer(0, null, 2);
    // The first label of the Histogram tab holds its title.
    assertEquals("Histogram", onEdt(() -> find(tab("Histogram", SolutionHistogramBrowser.class), JLabel.class).get(0).getText()));
    Component histogram = onEdt(() -> tabs().getComponentAt(tabs().indexOfTab("Answer Histogram")));
    // The multiple-choice problem adds an Answer Histogram tab, and one of two students has
    // submitted.
    assertTrue(onEdt(() -> find((java.awt.Container) histogram, JLabel.class).stream().anyMatch(l -> "1 of 2 submitted".equals(l.getText()))));
    // Posting a scatter plot example swaps the type-specific tabs: the Answer Histogram tab goes
    // and a Solution Overlay tab appears.
    post(ScatterPlotPointSelectionProblemType.getInstance().createExampleProblems()[2]);
    assertEquals(-1, (int) onEdt(() -> tabs().indexOfTab("Answer Histogram")));
    assertTrue(onEdt(() -> tabs().indexOfTab("Solution Overlay")) >= 0);
    post(problem);
    assertEquals(-1, (int) onEdt(() -> tabs().indexOfTab("Solution Overlay")));
    // Posting multiple choice again brings back the same histogram component rather than a new
    // one.
    assertSame(histogram, onEdt(() -> tabs().getComponentAt(tabs().indexOfTab("Answer Histogram"))));
  }

  @Test
  void feedbackTableShowsTheReceiversEntriesAndAggregatorSkipsMissingSolutions() throws Exception {
    open(3);
    MultipleChoiceSolution first = answer(0, null, 1);
    answer(1, null, 2);
    Step step = impl.getSession().getStep(0);
    // The feedback is about the first solution, with two predicates. Only clear is set, so correct
    // reads false.
    Feedback about0 = new Feedback(7, first, new String[] { "correct", "clear" });
    about0.setPredicateValue("clear", true);
    about0.setConfidence(Confidence.LIKELY);
    // The token in an entry is the receiver's, so this entry goes to student 0 from "Student 2",
    // and the next goes to student 1.
    step.addFeedback(new Step.FeedbackEntry("Student 2", tokens[0], about0));
    step.addFeedback(new Step.FeedbackEntry("Student 1", tokens[1], new Feedback(8, first, new String[] { "correct", "clear" })));
    FeedbackTableModel model = new FeedbackTableModel();
    // Only entries received by tokens[0] are shown, which is one row.
    model.setStepAndReceiver(step, tokens[0]);
    assertEquals(1, model.getRowCount());
    assertEquals(List.of("From", "correct", "clear", "Confidence", "Comment"),
        List.of(model.getColumnName(0), model.getColumnName(1), model.getColumnName(2), model.getColumnName(3), model.getColumnName(4)));
    assertEquals(List.of(Boolean.class, Boolean.class, Confidence.class), List.of(model.getColumnClass(1), model.getColumnClass(2), model.getColumnClass(3)));
    assertEquals(List.of("Student 2", false, true, Confidence.LIKELY), List.of(model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 3)));
    // A null step and receiver leave the model empty.
    model.setStepAndReceiver(null, null);
    assertEquals(0, model.getRowCount());

    SolutionAggregator aggregator = new SolutionAggregator(impl);
    // A second submission by student 1 replaces the first one, so the count stays at two.
    answer(1, null, 3);
    assertEquals(2, aggregator.getSolutionCount());
    // Disconnecting student 1 removes that solution from the aggregator, leaving only the first.
    impl.disconnect(tokens[1]);
    run(() -> { });
    assertEquals(1, aggregator.getSolutionCount());
    assertSame(first, aggregator.getSolution(0));
    post(problem);
    // A newly posted problem clears the dendrogram until new solutions arrive.
    assertNull(aggregator.getDendrogram());
  }
}
