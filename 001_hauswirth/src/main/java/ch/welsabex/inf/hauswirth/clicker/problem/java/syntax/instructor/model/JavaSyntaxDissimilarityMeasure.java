/*
 * Measures how far apart two Java-syntax solutions in a SolutionExperiment are: the result is the
 * number of ranges marked in one solution but not the other. The observation numbers index the
 * experiment's solutions, and both solutions must be JavaSyntaxSolution or the casts throw.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The number of ranges that are in exactly one of the two solutions.
 */
public final class JavaSyntaxDissimilarityMeasure implements DissimilarityMeasure {

  public double computeDissimilarity(final Experiment experiment, final int observation1, final int observation2) {
    final SolutionExperiment solutionExperiment = (SolutionExperiment) experiment;
    // The ranges are put into sets, so a range marked twice counts once; matching relies on
    // CharacterRange's equals and hashCode.
    final HashSet<CharacterRange> a = new HashSet<CharacterRange>(
        Arrays.asList(((JavaSyntaxSolution) solutionExperiment.getSolution(observation1)).getRanges()));
    final HashSet<CharacterRange> b = new HashSet<CharacterRange>(
        Arrays.asList(((JavaSyntaxSolution) solutionExperiment.getSolution(observation2)).getRanges()));
    // For example, a = {r1, r2} and b = {r2, r3} add 1 in each loop, giving 2, while identical
    // solutions give 0.
    int differing = 0;
    for (final CharacterRange range : a) {
      differing += b.contains(range) ? 0 : 1;
    }
    for (final CharacterRange range : b) {
      differing += a.contains(range) ? 0 : 1;
    }
    return differing;
  }
}
