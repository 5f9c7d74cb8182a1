/*
 * Describes a scatter plot question: the prompt, two axis labels, two corner points, the points to
 * choose from and one example flag per point. The index constructor marks a single example point
 * and makes the problem single-selection, while the flag-array constructor keeps the given flags
 * and allows any number of them. Both solution factories build a
 * ScatterPlotPointSelectionSolution. That solution sizes itself from getPoints and, for the
 * example, takes getExampleSelection. Arrays are stored and returned as given, not copied.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

/**
 * A problem where the user selects one or more points in a scatter plot.
 */
public final class ScatterPlotPointSelectionProblem extends AbstractProblem {
    /**
     * Question to ask the user.
     */
    private final String question;

    private final String horizontalAxisLabel;
    private final String verticalAxisLabel;
    /**
     * Stored from the betterIsSmaller argument and only exposed through getSmallerIsBetter;
     * nothing in this class reads it.
     */
    private final boolean smallerIsBetter;

    private final Point bottomLeft;
    private final Point topRight;
    private final Point[] points;
    /**
     * Example selection, one flag per point.
     */
    private final boolean[] exampleSelection;

    /**
     * True only after the index constructor; ScatterPlotPointSelectionSolution reads it to keep at
     * most one point selected.
     */
    private final boolean singleSelection;

    public ScatterPlotPointSelectionProblem(String question, String hLabel, String vLabel, boolean betterIsSmaller,
                                            Point bl, Point tr, Point[] points, int example, String name) {
        super(name);
        this.question = question;
        this.horizontalAxisLabel = hLabel;
        this.verticalAxisLabel = vLabel;
        this.smallerIsBetter = betterIsSmaller;
        this.bottomLeft = bl;
        this.topRight = tr;
        this.points = points;
        // example must lie in 0 to points.length-1, or this store throws
        // ArrayIndexOutOfBoundsException; with 17 points, example 7 marks the eighth point.
        this.exampleSelection = new boolean[points.length];
        this.exampleSelection[example] = true;
        this.singleSelection = true;
    }

    public ScatterPlotPointSelectionProblem(String question, String hLabel, String vLabel, boolean betterIsSmaller,
                                            Point bl, Point tr, Point[] points, boolean[] exampleSelection, String name) {
        super(name);
        // One flag per point is required, because solutions index the flags with the same point
        // numbers.
        if (points.length != exampleSelection.length) throw new IllegalArgumentException("points.length!=correctChoices.length");
        this.question = question;
        this.horizontalAxisLabel = hLabel;
        this.verticalAxisLabel = vLabel;
        this.smallerIsBetter = betterIsSmaller;
        this.bottomLeft = bl;
        this.topRight = tr;
        this.points = points;
        this.exampleSelection = exampleSelection;
        this.singleSelection = false;
    }

    /**
     * Returns the question.
     *
     * @return the question
     */
    public String getQuestion() {
        return question;
    }

    public String getHorizontalAxisLabel() {
        return horizontalAxisLabel;
    }

    public String getVerticalAxisLabel() {
        return verticalAxisLabel;
    }

    public boolean getSmallerIsBetter() {
        return smallerIsBetter;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point[] getPoints() {
        return points;
    }

    public boolean[] getExampleSelection() {
        return exampleSelection;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    @Override
    public Solution createEmptySolution() {
        return new ScatterPlotPointSelectionSolution(this, false);
    }

    @Override
    public Solution getExampleSolution() {
        // Passing true makes the solution use this problem's exampleSelection array itself, so
        // setting points on that solution writes into it.
        return new ScatterPlotPointSelectionSolution(this, true);
    }

    @Override
    public ProblemType getProblemType() {
        return ScatterPlotPointSelectionProblemType.getInstance();
    }

    @Override
    public boolean hasExampleSolution() {
        return true;
    }

    @Override
    public boolean hasUniqueSolution() {
        return false;
    }
}
