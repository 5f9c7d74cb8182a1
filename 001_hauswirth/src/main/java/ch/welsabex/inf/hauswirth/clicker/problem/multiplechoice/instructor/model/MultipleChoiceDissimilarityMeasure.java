/*
 * Gives the distance between two multiple-choice solutions of an experiment for clustering: the
 * number of answer positions whose selection differs. Solutions whose problems have different
 * answer counts get max(l1, l2) + 1. This exceeds any distance between two solutions of equal
 * length n, which is at most n; for example, 4 and 5 answers give 6.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

public final class MultipleChoiceDissimilarityMeasure
implements DissimilarityMeasure {
  public double computeDissimilarity(final Experiment experiment, final int observation1, final int observation2) {
    final SolutionExperiment e = (SolutionExperiment)experiment;
    final MultipleChoiceSolution s1 = (MultipleChoiceSolution)e.getSolution(observation1);
    final MultipleChoiceSolution s2 = (MultipleChoiceSolution)e.getSolution(observation2);
    
    final int l1 = ((MultipleChoiceProblem)s1.getProblem()).getAnswers().length;
    final int l2 = ((MultipleChoiceProblem)s2.getProblem()).getAnswers().length;
    
    if (l1 != l2)
      return Math.max(l1, l2) + 1;
 
    int diff = 0;
    
    // E.g. selections T,F,T against T,T,F differ at positions 1 and 2, giving 2.
    for (int answer = 0; answer < l1; answer++)
      if (s1.getAnswerSelection(answer) != s2.getAnswerSelection(answer))
        diff++;

    return diff;
  }
}
