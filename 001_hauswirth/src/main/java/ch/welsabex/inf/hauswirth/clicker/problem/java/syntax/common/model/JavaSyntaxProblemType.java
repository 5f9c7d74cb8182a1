/*
 * Supplies the Java-syntax problem kind as one lazily created shared instance. It names the kind
 * and builds three example problems whose expected answers are character ranges located in their
 * own source text. It also hands out the student editor, the viewer and the dissimilarity measure
 * used for this kind, and an empty list of analysis views.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui.JavaSyntaxSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui.JavaSyntaxSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.instructor.model.JavaSyntaxDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * The single shared problem type for marking syntax elements in Java sources.
 */
public final class JavaSyntaxProblemType implements ProblemType {

  /**
   * Set on the first getInstance call and reused afterwards.
   */
  private static JavaSyntaxProblemType instance;

  /**
   * Synchronized so that two threads making the first call cannot both see null and create two
   * instances.
   */
  public static synchronized JavaSyntaxProblemType getInstance() {
    if (instance == null) {
      instance = new JavaSyntaxProblemType();
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain the type.
   */
  private JavaSyntaxProblemType() {
  }

  public String getName() {
    return "Java Syntax";
  }

  /**
   * The ranges of the given tokens, each found after the previous one in the source.
   */
  private static CharacterRange[] ranges(final String source, final String... tokens) {
    final CharacterRange[] ranges = new CharacterRange[tokens.length];
    int from = 0;
    for (int i = 0; i < tokens.length; i++) {
      // Each search starts where the previous token ended, so the tokens must be given in source
      // order and a repeated text maps to its next occurrence. A token that does not occur yields
      // -1 from indexOf, so its range starts at -1.
      final int start = source.indexOf(tokens[i], from);
      // The end is the start plus the token length, so "name.trim()" gives a range 11 characters
      // long.
      ranges[i] = new CharacterRange(start, start + tokens[i].length());
      from = start + tokens[i].length();
    }
    return ranges;
  }

  public Problem[] createExampleProblems() {
    // The sources use \n line breaks, and each of these counts as one character in the computed
    // offsets.
    final String calls = "class Greeter {\n  void greet(String name) {\n    String text = name.trim();\n    System.out.println(text);\n  }\n}";
    final String literals = "class Circle {\n  double area(double r) {\n    int sides = 0;\n    String unit = \"cm\";\n    return 3.14 * r * r;\n  }\n}";
    final String locals = "class Counter {\n  int count(int[] values) {\n    int total = 0;\n    for (int value : values) {\n      total += value;\n    }\n    return total;\n  }\n}";
    // Each problem gets an HTML question, its source, the expected ranges computed from that same
    // source, and a short title.
    return new Problem[] {
      new JavaSyntaxProblem("<html>Highlight all <b>method calls</b>.", calls,
          ranges(calls, "name.trim()", "System.out.println(text)"), "Method calls"),
      new JavaSyntaxProblem("<html>Highlight all <b>literals</b>.", literals,
          ranges(literals, "0", "\"cm\"", "3.14"), "Literals"),
      new JavaSyntaxProblem("<html>Highlight all <b>local variable declarations</b>.", locals,
          ranges(locals, "int total = 0;", "int value"), "Local variable declarations"),
    };
  }

  public ProblemEditor createProblemEditor() {
    return null;
  }

  public SolutionEditor createSolutionEditor(final Tracer tracer) {
    return new JavaSyntaxSolutionEditor(tracer);
  }

  public SolutionViewer createSolutionViewer() {
    return new JavaSyntaxSolutionViewer();
  }

  public SolutionAnalysisView[] createSolutionAnalysisViews() {
    return new SolutionAnalysisView[] {};
  }

  public DissimilarityMeasure createDissimilarityMeasure() {
    return new JavaSyntaxDissimilarityMeasure();
  }
}
