/*
 * Registers the "Java Typing" kind of question with the clicker framework. One shared instance
 * names the kind, builds a fixed list of sample problems, and creates the matching problem editor,
 * student solution editor, solution viewer and dissimilarity measure. Callers reach it through
 * getInstance, and JavaTypingProblem.getProblemType returns that same object, so problems of this
 * kind share one type. No solution analysis views are offered.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.ui.JavaTypingSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.ui.JavaTypingSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.instructor.model.JavaTypingDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.instructor.ui.JavaTypingProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

public final class JavaTypingProblemType implements ProblemType {
    private static JavaTypingProblemType instance;

    /**
     * Creates the single instance on first use; it is synchronized so that two threads calling at
     * once cannot each construct one and end up holding different objects.
     */
    public static synchronized ProblemType getInstance() {
        if (instance==null) {
            instance = new JavaTypingProblemType();
        }
        return instance;
    }


    /**
     * Private, so an instance can only be obtained through getInstance.
     */
    private JavaTypingProblemType() {
        // Nothing to do.
    }


    public String getName() {
        return "Java Typing";
    }


    /**
     * Builds a fresh array on each call, so a caller that changes its copy does not affect later
     * calls. Entries given a type string are legal and expect that type. Entries given only a
     * range and a name are illegal and expect the Illegal answer; examples are the 2147483648
     * literal, the (int) casts of string literals and 8=="8".
     */
    public Problem[] createExampleProblems() {
        // Offsets are character indices into the source, with end exclusive. In "class C {\n void
        // m() {\n  12;\n }\n}", the first line plus its newline take 10 characters and the second
        // line plus its newline take 12. The two indent spaces then place "12" at 24..26. Changing
        // a source string means recomputing begin and end, or the JavaTypingProblem constructor
        // throws IllegalArgumentException when the range leaves the text.
        final Problem[] problems = {
            new JavaTypingProblem(
                "class C {\n void m() {\n  12;\n }\n}",
                24, 26,
                "int",
                "12"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  2147483648;\n }\n}",
                24, 34,
                "2147483648"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  -12;\n }\n}",
                24, 27,
                "int",
                "-12"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  13+1000;\n }\n}",
                24, 31,
                "int",
                "13+1000"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  12.4;\n }\n}",
                24, 28,
                "double",
                "12.4"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  12.4*3;\n }\n}",
                24, 30,
                "double",
                "12.4*3"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  (int)12.4*3;\n }\n}",
                24, 35,
                "int",
                "(int)12.4*3"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  (int)12.4*3.1;\n }\n}",
                24, 37,
                "double",
                "(int)12.4*3.1"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  (int)(12.4*3.1);\n }\n}",
                24, 39,
                "int",
                "(int)(12.4*3.1)"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  \"Hello\";\n }\n}",
                24, 31,
                "String",
                "\"Hello\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  \"\";\n }\n}",
                24, 26,
                "String",
                "\"\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  \"Hello\"+\"Hi\";\n }\n}",
                24, 36,
                "String",
                "\"Hello\"+\"Hi\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  (int)\"Hello\";\n }\n}",
                24, 36,
                "(int)\"Hello\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  (int)\"8\";\n }\n}",
                24, 32,
                "(int)\"8\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  Integer.parseInt(\"8\");\n }\n}",
                24, 45,
                "int",
                "Integer.parseInt(\"8\")"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  true;\n }\n}",
                24, 28,
                "boolean",
                "true"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  false;\n }\n}",
                24, 29,
                "boolean",
                "false"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  false&true;\n }\n}",
                24, 34,
                "boolean",
                "false&true"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  14<15;\n }\n}",
                24, 29,
                "boolean",
                "14<15"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  12==12.1;\n }\n}",
                24, 32,
                "boolean",
                "12==12.1"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  8==\"8\";\n }\n}",
                24, 30,
                "8==\"8\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  1+2;\n }\n}",
                24, 27,
                "int",
                "1+2"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  \"Hello\"+\"Hi\";\n }\n}",
                24, 36,
                "String",
                "\"Hello\"+\"Hi\""
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  \"Hello\"+2;\n }\n}",
                24, 33,
                "String",
                "\"Hello\"+2"
            ),
            new JavaTypingProblem(
                "class C {\n void m() {\n  1+\"Hello\";\n }\n}",
                24, 33,
                "String",
                "1+\"Hello\""
            ),
            new JavaTypingProblem(
                "class C {\n String[] strings = {\"Hi\", \"Ho\"};\n}",
                20, 27,
                "String[]",
                "String array literal"
            ),
            new JavaTypingProblem(
                "class C {\n String[] strings = {\"Hi\", \"Ho\"};\n void m() {\n  strings[1];\n }\n}",
                58, 68,
                "String",
                "String array indexing"
            ),
            new JavaTypingProblem(
                "class C {\n String[] strings = {\"Hi\", \"Ho\"};\n void m() {\n  strings.length;\n }\n}",
                58, 72,
                "int",
                "String array length"
            ),
            
            new JavaTypingProblem(
                "class C {\n int[] integers = {1, 2};\n}",
                17, 25,
                "int[]",
                "int array literal"
            ),
            new JavaTypingProblem(
                "class C {\n int[] integers = {1, 2};\n void m() {\n  integers[1];\n }\n}",
                50, 61,
                "int",
                "int array indexing"
            ),
            new JavaTypingProblem(
                "class C {\n int[] integers = {1, 2};\n void m() {\n  integers.length;\n }\n}",
                50, 65,
                "int",
                "int array length"
            ),
            new JavaTypingProblem(
                "class C {\n int[][] integers = {{1,2}, {3}};\n}",
                19, 27,
                "int[][]",
                "2-d int array literal"
            ),
            new JavaTypingProblem(
                "class C {\n int[][] integers = {{1,2}, {3}};\n void m() {\n  integers[1];\n }\n}",
                58, 69,
                "int[]",
                "2-d int array indexing"
            ),
            new JavaTypingProblem(
                "class C {\n int[][] integers = {{1,2}, {3}};\n void m() {\n  integers[1].length;\n }\n}",
                58, 76,
                "int",
                "2-d int array outer length"
            ),
            new JavaTypingProblem(
                "class Person {\n double age;\n int getAge() {\n  return (int)age;\n }\n void m() {\n  Person p1 = new Person();\n  p1.age;\n }\n}",
                108, 114,
                "double",
                "double field access"
            ),
            new JavaTypingProblem(
                "class Person {\n double age;\n int getAge() {\n  return (int)age;\n }\n void m() {\n  Person p1 = new Person();\n  p1.getAge();\n }\n}",
                108, 119,
                "int",
                "int method return value"
            ),
            new JavaTypingProblem(
                "class Person {\n double age;\n int getAge() {\n  return (int)age;\n }\n void m() {\n  Person p1 = new Person();\n  p1.age==p1.getAge();\n }\n}",
                108, 127,
                "boolean",
                "field access and method return value"
            )
        };
        return problems;
    }

    public ProblemEditor createProblemEditor() {
        return new JavaTypingProblemEditor();
    }

    /**
     * The tracer goes to the editor, which logs field edits and radio choices to it and skips
     * logging when it is null.
     */
    public SolutionEditor createSolutionEditor(Tracer tracer) {
        return new JavaTypingSolutionEditor(tracer);
    }

    public SolutionViewer createSolutionViewer() {
        return new JavaTypingSolutionViewer();
    }

    /**
     * Returns a new measure object on each call, as the other factory methods here do.
     */
    public DissimilarityMeasure createDissimilarityMeasure() {
        return new JavaTypingDissimilarityMeasure();
    }

    /**
     * Returns an empty array rather than null, so the caller gets no extra views and needs no null
     * check.
     */
    public SolutionAnalysisView[] createSolutionAnalysisViews() {
        return new SolutionAnalysisView[0];
    }
}
