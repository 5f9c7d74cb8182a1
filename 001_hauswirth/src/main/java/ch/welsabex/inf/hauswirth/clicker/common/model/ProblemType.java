package ch.welsabex.inf.hauswirth.clicker.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * A kind of problem: its examples, and the editors, viewers, analysis views and measure for its
 * problems and solutions.
 */
public interface ProblemType {

  String getName();

  Problem[] createExampleProblems();

  ProblemEditor createProblemEditor();

  SolutionEditor createSolutionEditor(Tracer tracer);

  SolutionViewer createSolutionViewer();

  SolutionAnalysisView[] createSolutionAnalysisViews();

  DissimilarityMeasure createDissimilarityMeasure();
}
