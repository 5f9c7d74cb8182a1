/*
 * Builds the student's editor for scatter-plot point selection: the question on top, and below it
 * the plot with its axes in a 2x2 grid. setSolution fills the question, the axis labels and the
 * plot from the solution's problem. A mouse press on a point changes that solution in place,
 * repaints the plot and, if a tracer was given, logs the change. getSolution returns the same
 * object being edited, so it reflects every click made so far.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.Point;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The student's editor: the question, then the plot with its axes; a click on a point selects or
 * deselects it.
 */
public final class ScatterPlotPointSelectionSolutionEditor extends SolutionEditor {

    private final Tracer tracer;
    private final QuestionPane questionPane = new QuestionPane();
    private final ScatterPlotPane plot = new ScatterPlotPane();
    private final HorizontalAxisPane horizontalAxis = new HorizontalAxisPane();
    private final VerticalAxisPane verticalAxis = new VerticalAxisPane();
    private ScatterPlotPointSelectionSolution solution;

    /** The tracer may be null. */
    public ScatterPlotPointSelectionSolutionEditor(final Tracer tracer) {
        this.tracer = tracer;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(questionPane, BorderLayout.NORTH);
        add(layOut(plot, horizontalAxis, verticalAxis), BorderLayout.CENTER);
        plot.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent ev) {
                // getPointAt returns the index of the circle under the press, or -1.
                int i = plot.getPointAt(ev.getX(), ev.getY());
                // Presses beside every point, or before setSolution, are ignored.
                if (i < 0 || solution == null) {
                    return;
                }
                ScatterPlotPointSelectionProblem problem = (ScatterPlotPointSelectionProblem) solution.getProblem();
                // In a single-selection problem a press always selects, so pressing a selected
                // point never deselects it. Otherwise the press toggles the point: unselected
                // becomes selected, and selected becomes unselected.
                boolean select = problem.isSingleSelection() || !solution.getPointSelection(i);
                solution.setPointSelection(i, select);
                plot.repaint();
                if (tracer != null) {
                    Point point = problem.getPoints()[i];
                    // The log arguments are the index and the problem coordinates as strings, for
                    // example "PointSelected", "3", "10", "20".
                    tracer.log(select ? "PointSelected" : "PointDeselected", "" + i, "" + point.getX(), "" + point.getY());
                }
            }
        });
    }

    /** The 2x2 layout: vertical axis and plot on top, corner and horizontal axis below. */
    static JPanel layOut(ScatterPlotPane plot, HorizontalAxisPane horizontalAxis, VerticalAxisPane verticalAxis) {
        // The bottom row keeps weighty 0 so the axis and the corner stay at their preferred
        // height, and fill BOTH lets each cell stretch.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 1;
        p.add(new BottomLeftAxisCorner(), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        p.add(horizontalAxis, gbc);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // weightx is reset to 0 so the vertical axis keeps its preferred width, while weighty 1
        // lets it grow in height with the plot, which takes the spare space.
        gbc.weightx = 0;
        gbc.weighty = 1;
        p.add(verticalAxis, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        p.add(plot, gbc);
        return p;
    }

    @Override
    public void setSolution(final Solution s) {
        // The cast throws for any other solution type.
        solution = (ScatterPlotPointSelectionSolution) s;
        ScatterPlotPointSelectionProblem problem = (ScatterPlotPointSelectionProblem) solution.getProblem();
        questionPane.setText(problem.getQuestion());
        horizontalAxis.setLabel(problem.getHorizontalAxisLabel());
        verticalAxis.setLabel(problem.getVerticalAxisLabel());
        plot.setSolution(solution);
    }

    @Override
    public Solution getSolution() {
        return solution;
    }
}
