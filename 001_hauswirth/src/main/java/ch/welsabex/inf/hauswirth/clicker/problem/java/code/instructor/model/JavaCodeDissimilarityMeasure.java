/*
 * Gives the distance between two Java code solutions of an experiment for the clustering library:
 * 0.0 when their body text is identical, otherwise one plus the difference of their compile error
 * counts. Header, footer and class name come from the first solution's problem, so both solutions
 * are taken to share that problem.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

public class JavaCodeDissimilarityMeasure implements DissimilarityMeasure
{
    @Override
	public double computeDissimilarity(final Experiment experiment, final int observation1, final int observation2)
	{
    	final SolutionExperiment e = (SolutionExperiment)experiment;
		final JavaCodeSolution s1 = (JavaCodeSolution)e.getSolution(observation1);
		final JavaCodeSolution s2 = (JavaCodeSolution)e.getSolution(observation2);
		final JavaCodeProblem p = (JavaCodeProblem)s1.getProblem();
		final String className = p.getClassName();
		final String headerCode = p.getHeaderCode();
		final String footerCode = p.getFooterCode();
		final String body1 = s1.getBodyCode();
		final String body2 = s2.getBodyCode();
		if (body1.equals(body2)) return 0.0;
		final int errorCount1, errorCount2;
		// With LB1 set both bodies are recompiled, one javac run each; otherwise the stored counts
		// are used.
		if (System.getenv("LB1") != null)
		{
			errorCount1 = JavaCompilationAdapter.compile(className, headerCode, body1, footerCode);
			errorCount2 = JavaCompilationAdapter.compile(className, headerCode, body2, footerCode);
		}
		else
		{
			errorCount1 = s1.getErrorCount();
			errorCount2 = s2.getErrorCount();
		}
		if (errorCount1 == 0 && errorCount2 == 0) return 1.0;
		// Differing bodies with 2 and 5 errors give 1 + 3 = 4.0; with equal counts, including two
		// clean compilations, the result is 1.0.
		return 1 + Math.abs(errorCount1 - errorCount2);
	}
}
