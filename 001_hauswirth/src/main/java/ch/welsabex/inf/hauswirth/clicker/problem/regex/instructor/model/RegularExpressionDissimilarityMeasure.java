/*
 * Scores how differently two regular expression solutions from one SolutionExperiment matched, by
 * comparing the start and end offsets of their whole match and of each group. Each differing
 * offset adds one, and solutions with different group counts get positive infinity.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

public final class RegularExpressionDissimilarityMeasure implements DissimilarityMeasure {

	public double computeDissimilarity(Experiment experiment, int observation1, int observation2) {
		final SolutionExperiment solutionExperiment = (SolutionExperiment)experiment;
		
		final RegularExpressionSolution solution1 = (RegularExpressionSolution)solutionExperiment.getSolution(observation1);
		final RegularExpressionSolution solution2 = (RegularExpressionSolution)solutionExperiment.getSolution(observation2);
		
		// Groups are paired by index, so a pair whose group counts differ is ranked infinitely far
		// apart rather than partly scored.
		if (solution1.getGroupCount()!=solution2.getGroupCount()) return Double.POSITIVE_INFINITY;
		
		double diff = computeRangeDissimilarity(solution1.getMatch(), solution2.getMatch());
		
		for (int g=0;g<solution1.getGroupCount();g++) {
			diff += computeRangeDissimilarity(solution1.getGroup(g), solution2.getGroup(g));
		}
		
		return diff;
	}

	/**
	 * Gives 0, 1 or 2, one for each differing endpoint; for example, ranges 3 to 7 and 3 to 9
	 * differ only at the end, giving 1.
	 */
	private final int computeRangeDissimilarity(final CharacterRange range1, final CharacterRange range2) {
		return (range1.getStart()!=range2.getStart()?1:0)+(range1.getEnd()!=range2.getEnd()?1:0);
	}
}
