/*
 * Shows a small read-only plot of one scatter-plot solution: a 160x160 ScatterPlotPane in
 * single-solution mode, with the selected points filled. setHue tints its background, and the
 * viewer adds no axes, no question and no click handling.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

/**
 * A small read-only plot of a solution, with the selected points filled, on a background tinted
 * from the hue.
 */
public final class ScatterPlotPointSelectionSolutionViewer extends SolutionViewer {

    private final ScatterPlotPane plot = new ScatterPlotPane();

    public ScatterPlotPointSelectionSolutionViewer() {
        setLayout(new BorderLayout());
        // This preferred size overrides the pane's default of 400x400.
        plot.setPreferredSize(new Dimension(160, 160));
        add(plot, BorderLayout.CENTER);
    }

    @Override
    public void setSolution(final Solution s) {
        plot.setSolution((ScatterPlotPointSelectionSolution) s);
    }

    @Override
    public void setHue(final int hue) {
        // The caller's hue is combined with saturation 40 and brightness 255 passed to createHsb,
        // and the plot is repainted so the new tint shows.
        plot.setBackground(new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255))));
        plot.repaint();
    }
}
