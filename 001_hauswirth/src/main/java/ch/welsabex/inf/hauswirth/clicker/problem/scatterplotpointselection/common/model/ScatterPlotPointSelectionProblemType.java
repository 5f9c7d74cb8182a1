/*
 * Single shared description of the scatter plot point selection problem type. It names the type
 * and builds the matching dissimilarity measure, solution editor, solution viewer and analysis
 * view. getInstance creates the one instance lazily. createExampleProblems returns four ready-made
 * problems that use the same 17 points on a 0 to 20 grid. They differ in question, axis labels,
 * direction of preference and which points are flagged. createProblemEditor returns null instead
 * of an editor.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.ScatterPlotPointSelectionSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui.ScatterPlotPointSelectionSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.instructor.model.ScatterPlotPointSelectionDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.instructor.ui.ScatterPlotPointSelectionSolutionOverlay;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

public final class ScatterPlotPointSelectionProblemType implements ProblemType {
    private static ScatterPlotPointSelectionProblemType instance;

    /**
     * Synchronized so that concurrent first calls cannot each see null and build separate
     * instances.
     */
    public static synchronized ScatterPlotPointSelectionProblemType getInstance() {
        if (instance==null) instance = new ScatterPlotPointSelectionProblemType();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the type.
     */
    private ScatterPlotPointSelectionProblemType() {
    }

    public String getName() {
        return "Scatter Plot Point Selection";
    }

    public DissimilarityMeasure createDissimilarityMeasure() {
        return new ScatterPlotPointSelectionDissimilarityMeasure();
    }

    /**
     * Create a list of example problems that can be used by the instructor to get started.
     *
     * @return list of example problems
     */
    public Problem[] createExampleProblems() {
        // Each problem builds its own Point array even though the coordinates are identical, so no
        // two problems share an array.
        Problem p[] = new Problem[4];

		// Uses the index constructor with 7, so the single-selection example is the eighth point,
		// (5,16).
		p[0] = new ScatterPlotPointSelectionProblem(
                "<html>Each point represents a potential spouse. Which one would you pick?",
				"beauty", "intelligence", false,
				new Point(0,0), new Point(20,20),
				new Point[] {new Point(1,19),new Point(1,17),new Point(1,6),
                        new Point(2,1),new Point(2,10),
                        new Point(3,15),
                        new Point(4,7),
                        new Point(5,16),
                        new Point(6,12),
                        new Point(7,8),
                        new Point(8,3),
                        new Point(9,11),
                        new Point(10,7),new Point(11,8),
                        new Point(14,2),
                        new Point(16,6),
                        new Point(19,3)},
                7, "Pareto point");

		// Flags mark points beaten on both axes by another point, with larger being better; for
		// example, (7,8) at index 9 is flagged because (9,11) is at least as large on both.
		p[1] = new ScatterPlotPointSelectionProblem(
                "<html>Select all persons that nobody would ever want to marry.",
				"beauty", "intelligence", false,
				new Point(0,0), new Point(20,20),
				new Point[] {new Point(1,19),new Point(1,17),new Point(1,6),
                        new Point(2,1),new Point(2,10),
                        new Point(3,15),
                        new Point(4,7),
                        new Point(5,16),
                        new Point(6,12),
                        new Point(7,8),
                        new Point(8,3),
                        new Point(9,11),
                        new Point(10,7),new Point(11,8),
                        new Point(14,2),
                        new Point(16,6),
                        new Point(19,3)},
                new boolean[] {false,true,true,true,true,true,true,false,false,true,true,false,true,false,true,false,false},
                "Dominated points");

		// These flags are exactly the negation of the previous problem's, so the seven points left
		// unflagged there, from (1,19) to (19,3), form this frontier.
		p[2] = new ScatterPlotPointSelectionProblem(
				"<html>Select all points on the pareto frontier.",
				"beauty", "intelligence", false,
				new Point(0,0), new Point(20,20),
				new Point[] {new Point(1,19),new Point(1,17),new Point(1,6),
                        new Point(2,1),new Point(2,10),
                        new Point(3,15),
                        new Point(4,7),
                        new Point(5,16),
                        new Point(6,12),
                        new Point(7,8),
                        new Point(8,3),
                        new Point(9,11),
                        new Point(10,7),new Point(11,8),
                        new Point(14,2),
                        new Point(16,6),
                        new Point(19,3)},
                new boolean[] {true,false,false,false,false,false,false,true,true,false,false,true,false,true,false,true,true},
                "Pareto frontier (benefit)");

		// Passes true for betterIsSmaller, so only (1,6) and (2,1), indices 2 and 3, are flagged;
		// (8,3), for instance, is left out because (2,1) is smaller on both axes.
		p[3] = new ScatterPlotPointSelectionProblem(
                "<html>Select all points on the pareto frontier. <b>Note:</b> Smaller values are better.",
                "power consumption", "execution time", true,
                new Point(0,0), new Point(20,20),
                new Point[] {new Point(1,19),new Point(1,17),new Point(1,6),
                        new Point(2,1),new Point(2,10),
                        new Point(3,15),
                        new Point(4,7),
                        new Point(5,16),
                        new Point(6,12),
                        new Point(7,8),
                        new Point(8,3),
                        new Point(9,11),
                        new Point(10,7),new Point(11,8),
                        new Point(14,2),
                        new Point(16,6),
                        new Point(19,3)},
                new boolean[] {false,false,true,true,false,false,false,false,false,false,false,false,false,false,false,false,false},
                "Pareto frontier (cost)");
		return p;
    }

    public ProblemEditor createProblemEditor() {
        return null;
    }

    public SolutionAnalysisView[] createSolutionAnalysisViews() {
        // The overlay is the only analysis view offered for this type.
        return new SolutionAnalysisView[] {new ScatterPlotPointSelectionSolutionOverlay()};
    }

    public SolutionEditor createSolutionEditor(Tracer tracer) {
        // The tracer is passed unchanged to the editor.
        return new ScatterPlotPointSelectionSolutionEditor(tracer);
    }

    public SolutionViewer createSolutionViewer() {
        return new ScatterPlotPointSelectionSolutionViewer();
    }
}
