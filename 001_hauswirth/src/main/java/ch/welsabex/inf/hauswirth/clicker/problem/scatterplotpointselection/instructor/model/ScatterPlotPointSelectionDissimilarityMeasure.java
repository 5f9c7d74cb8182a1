/*
 * Computes the distance between two submitted scatter-plot point selections of an experiment,
 * which must be a SolutionExperiment, by counting the points whose selection state differs between
 * the two solutions.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

public final class ScatterPlotPointSelectionDissimilarityMeasure implements DissimilarityMeasure {
  public double computeDissimilarity(Experiment experiment, int observation1, int observation2) {
    SolutionExperiment e = (SolutionExperiment)experiment;
    ScatterPlotPointSelectionSolution s1 = (ScatterPlotPointSelectionSolution)e.getSolution(observation1);
    ScatterPlotPointSelectionSolution s2 = (ScatterPlotPointSelectionSolution)e.getSolution(observation2);
    int l1 = ((ScatterPlotPointSelectionProblem)s1.getProblem()).getPoints().length;
    int l2 = ((ScatterPlotPointSelectionProblem)s2.getProblem()).getPoints().length;
    // When the problems have different point counts, the result is one more than the larger count,
    // so it exceeds any count the loop could return for either problem; e.g. 5 vs 7 points gives
    // 8.
    if(l1 != l2)
      return Math.max(l1, l2) + 1;
    int diff = 0;
    // Selections [T,F,T] and [T,T,F] differ at points 1 and 2, giving 2; identical selections give
    // 0.
    for(int point=0; point<l1; point++) {
      if(s1.getPointSelection(point) != s2.getPointSelection(point))
        diff++;
    }
    return diff;
  }
}
