/*
 * Holds an answer as one selection flag per point of its problem. The completed form reuses the
 * problem's example flag array; otherwise a fresh all-false array of the same length is made.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

public final class ScatterPlotPointSelectionSolution extends AbstractSolution {
    private final boolean[] pointSelection;

    public ScatterPlotPointSelectionSolution(ScatterPlotPointSelectionProblem p, boolean completed) {
        super(p);
        if (completed) {
            this.pointSelection = p.getExampleSelection();
        } else {
            this.pointSelection = new boolean[p.getPoints().length];
        }
    }

    public void setPointSelection(int point, boolean selected) {
        ScatterPlotPointSelectionProblem problem = (ScatterPlotPointSelectionProblem)getProblem();
        // In single-selection mode, choosing a point first clears all flags, and a deselect
        // request is ignored; for example, with point 3 selected, selecting 7 leaves only 7 set.
        if (problem.isSingleSelection()) {
            if (selected) {
                for (int i=0;i<pointSelection.length;i++) pointSelection[i] = false;
                this.pointSelection[point] = selected;
            }
        } else {
            this.pointSelection[point] = selected;
        }
    }

    public boolean getPointSelection(int point) {
        return pointSelection[point];
    }
}
