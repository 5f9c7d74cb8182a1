/*
 * Gives a binary distance between two observations of a SolutionExperiment: 0 when their text-edit
 * solutions are equal per TextEditSolution.equals, 1 otherwise, so two differing solutions are
 * equally far apart however much they differ. The casts throw ClassCastException if the experiment
 * or its solutions are of another type.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

public class TextEditDissimilarityMeasure implements DissimilarityMeasure
{
  public double computeDissimilarity(Experiment experiment, int observation1, int observation2)
  {
    SolutionExperiment solutionExperiment = (SolutionExperiment)experiment;
    TextEditSolution s1 = (TextEditSolution)solutionExperiment.getSolution(observation1);
    TextEditSolution s2 = (TextEditSolution)solutionExperiment.getSolution(observation2);
    
    return s1.equals(s2)?0:1;
  }
}
