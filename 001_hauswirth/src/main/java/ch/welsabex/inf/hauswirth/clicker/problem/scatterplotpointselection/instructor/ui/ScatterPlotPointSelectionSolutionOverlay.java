/*
 * Instructor-side Swing view that draws every connected agent's latest scatter-plot solution,
 * grouped by group, onto one shared plot with axes, a question header and display toggles. The
 * constructor builds the layout and wires each toggle and the pie radius slider to the matching
 * ScatterPlotPane setter. setInstructor stores the instructor, registers a listener and draws
 * once. Problem changes, received solutions and agent connects and disconnects then call update
 * while the current problem is a scatter-plot point selection problem. update gathers the
 * solutions from all connections by group and passes them, with the example solution, to the plot
 * pane.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.BottomLeftAxisCorner;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.HorizontalAxisPane;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.ScatterPlotPane;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.VerticalAxisPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ScatterPlotPointSelectionSolutionOverlay extends SolutionAnalysisView {
  /**
   * Set by setInstructor; update reads the current problem and the connections from it, so it must
   * be set before update runs.
   */
  private InstructorImpl instructor;

  private final JToggleButton showCorrectSolutionButton;
  private final JToggleButton showSubmittedSolutionsButton;
  private final JToggleButton showSolutionDominanceButton;
  private final JToggleButton showMouseDominanceButton;
  private final QuestionPane questionPane;
  private final ScatterPlotPane scatterPlotPane;
  private final HorizontalAxisPane horizontalAxisPane;
  private final VerticalAxisPane verticalAxisPane;

  public ScatterPlotPointSelectionSolutionOverlay() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    questionPane = new QuestionPane();
    add(questionPane, BorderLayout.NORTH);

    final JPanel controlPanel = new JPanel();
    showSubmittedSolutionsButton = new JToggleButton("Submitted solutions");
    controlPanel.add(showSubmittedSolutionsButton);
    showCorrectSolutionButton = new JToggleButton("Example solution");
    controlPanel.add(showCorrectSolutionButton);
    showSolutionDominanceButton = new JToggleButton("Solution Dominance");
    controlPanel.add(showSolutionDominanceButton);
    showMouseDominanceButton = new JToggleButton("Mouse Dominance");
    controlPanel.add(showMouseDominanceButton);
    controlPanel.add(new JLabel("Pie radius:"));
    final JSlider pieRadiusSlider = new JSlider(5, 40, 20);  // min, max, init_value
    controlPanel.add(pieRadiusSlider);

    add(controlPanel, BorderLayout.SOUTH);

    // A 2x2 grid: vertical axis at (0,0), plot at (1,0), corner at (0,1), horizontal axis at
    // (1,1). Only the plot's column and row get weight, so extra space goes to the plot while the
    // axes keep their preferred sizes.
    final JPanel p = new JPanel(new GridBagLayout());
    // One constraints object is reused for all four cells; each add sets gridx, gridy, weights and
    // fill, so no value carries over from the previous cell.
    GridBagConstraints gbc = new GridBagConstraints();

    // bottom-left corner
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    p.add(new BottomLeftAxisCorner(), gbc);

    // horizontal axis
    horizontalAxisPane = new HorizontalAxisPane();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    p.add(horizontalAxisPane, gbc);

    // vertical axis
    verticalAxisPane = new VerticalAxisPane();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    p.add(verticalAxisPane, gbc);

    // plot
    scatterPlotPane = new ScatterPlotPane();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    p.add(scatterPlotPane, gbc);

    add(p, BorderLayout.CENTER);

    // Each toggle listener passes the button's current selected state to the pane, so the pane's
    // flag matches the button after every click.
    showCorrectSolutionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        scatterPlotPane.setShowExampleSolution(showCorrectSolutionButton.isSelected());
      }
    });

    showSubmittedSolutionsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        scatterPlotPane.setShowSubmittedSolutions(showSubmittedSolutionsButton.isSelected());
      }
    });

    showSolutionDominanceButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        scatterPlotPane.setShowSolutionDominance(showSolutionDominanceButton.isSelected());
      }
    });

    showMouseDominanceButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        scatterPlotPane.setShowMouseDominance(showMouseDominanceButton.isSelected());
      }
    });

    // getValueIsAdjusting is not checked, so the pane gets every intermediate value while the knob
    // is dragged, within the slider's 5 to 40 range.
    pieRadiusSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ev) {
        scatterPlotPane.setPieRadiusRange(pieRadiusSlider.getValue());
      }
    });
  }

  @Override
  public String getName() {
    return "Solution Overlay";
  }

  /**
   * Registers the listener before the first update, so later events for this problem redraw the
   * view.
   */
  @Override
  public void setInstructor(InstructorImpl instructor) {
    this.instructor = instructor;

    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(Problem problem) {
        System.err.println("ScatterPlotPointSelectionSolutionOverlay..problemChanged()");
        // Only scatter-plot problems redraw this view. The example-solution button is deselected
        // here, and setSelected does not fire its action listener.
        if(problem != null && problem instanceof ScatterPlotPointSelectionProblem) {
          showCorrectSolutionButton.setSelected(false);
          update();
        }
      }
      public void problemChangeConfirmed(Connection connection, Problem problem) {
      }
      public void solutionReceived(Connection connection, Solution solution) {
        System.err.println("ScatterPlotPointSelectionSolutionOverlay..solutionReceived()");
        // Redraws only while the current problem is of this type, because update casts the current
        // problem to ScatterPlotPointSelectionProblem.
        if(instructor.getCurrentProblem() != null
          && instructor.getCurrentProblem() instanceof ScatterPlotPointSelectionProblem) {
          update();
        }
      }
      public void feedbackReceived(Feedback feedback) {
      }
      public void agentConnected(Connection connection) {
        System.err.println("ScatterPlotPointSelectionSolutionOverlay..agentConnected()");
        if(instructor.getCurrentProblem() != null
          && instructor.getCurrentProblem() instanceof ScatterPlotPointSelectionProblem) {
          update();
        }
      }
      public void agentDisconnected(Connection connection) {
        System.err.println("ScatterPlotPointSelectionSolutionOverlay..agentDisconnected()");
        if(instructor.getCurrentProblem() != null
          && instructor.getCurrentProblem() instanceof ScatterPlotPointSelectionProblem) {
          update();
        }
      }
    }, true);

    // Draws the problem that is current at the time the instructor is set.
    update();
  }

  private void update() {
    System.err.println("ScatterPlotPointSelectionSolutionOverlay.update()");

    // The cast requires the current problem to be a ScatterPlotPointSelectionProblem.
    ScatterPlotPointSelectionProblem problem = (ScatterPlotPointSelectionProblem)instructor.getCurrentProblem();
    questionPane.setText(problem.getQuestion());
    horizontalAxisPane.setLabel(problem.getHorizontalAxisLabel());
    verticalAxisPane.setLabel(problem.getVerticalAxisLabel());

    // update plot
    final HashMap<Group, ArrayList<ScatterPlotPointSelectionSolution>> solutionsByGroup
      = new HashMap<Group, ArrayList<ScatterPlotPointSelectionSolution>>();
    // Groups each connection's solution under its group and skips connections with no solution. A
    // list is created only on a group's first solution, so groups without solutions are never
    // keys; e.g. A(g1,s), B(g1,null), C(g2,t) gives {g1:[s], g2:[t]}.
    for(Connection connection: instructor.getConnections()) {
      final Group group = connection.getGroup();
      final ScatterPlotPointSelectionSolution solution = (ScatterPlotPointSelectionSolution)connection.getSolution();
      if(solution != null) {
        ArrayList<ScatterPlotPointSelectionSolution> solutions = solutionsByGroup.get(group);
        if(solutions == null) {
          solutions = new ArrayList<ScatterPlotPointSelectionSolution>();
          solutionsByGroup.put(group, solutions);
        }
        solutions.add(solution);
      }
    }
    // The example solution is passed along whatever the toggle states; the pane's show flags
    // decide what is drawn.
    scatterPlotPane.setSolutions(problem, (ScatterPlotPointSelectionSolution)problem.getExampleSolution(), solutionsByGroup);
    // Relayout before repainting, so new question and label text is sized before the redraw.
    revalidate();
    repaint();
  }
}
