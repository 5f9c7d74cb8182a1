/*
 * Supplies the multiple-choice kind of problem to the clicker framework. One shared object gives
 * the kind its display name, builds a fixed set of example problems, and creates the editor,
 * solution editor, viewer, dissimilarity measure and analysis views used with it. Callers get that
 * object through getInstance, since the constructor is private, and can then call the factory
 * methods in any order. The only state kept between calls is the cached instance, and each factory
 * call returns a new object. The example problems are rebuilt on each call from literal question
 * text, answer labels, optional longer descriptions, a title, and either a boolean per answer or a
 * single int.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.ui.MultipleChoiceSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.ui.MultipleChoiceSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.model.MultipleChoiceDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.ui.MultipleChoiceProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.ui.MultipleChoiceSolutionHistogram;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * Has no instance fields, so the shared object holds no state of its own; final plus the private
 * constructor leave getInstance as the only way to obtain one.
 */
public final class MultipleChoiceProblemType implements ProblemType {

  /**
   * Lazily filled cache for the single instance; it stays null until the first getInstance call
   * and is never reset afterwards.
   */
  private static MultipleChoiceProblemType instance;
  
  /**
   * Synchronized on the class, so two threads calling at the same moment cannot both see null and
   * each build an object; every call after the first returns the same reference.
   */
  public static synchronized MultipleChoiceProblemType getInstance() {
    if (instance == null) {
      instance = new MultipleChoiceProblemType();
    }
    return instance;
  }
  
  /**
   * Private so that no code outside this class can create a second instance; there are no fields
   * to set up.
   */
  private MultipleChoiceProblemType() {
    // NOOP
  }

  /**
   * Constant text, identical on every call and for every caller.
   */
  public String getName() {
    return "Multiple Choice";
  }
  
  /**
   * Builds a fresh array of 31 new problem objects on every call, so changes a caller makes to the
   * returned problems do not reach later calls. Three constructor forms appear: text, labels, a
   * boolean per label and title; the same with one int in place of the booleans; and text, labels,
   * a description per label, booleans and title.
   */
  public Problem[] createExampleProblems() {
    // The size must match the assignments below: indices 0 to 30 are each filled, so no slot is
    // left null, and adding problems[31] without raising 31 would throw
    // ArrayIndexOutOfBoundsException.
    Problem[] problems = new Problem[31];
    // In each boolean-array form the flags run parallel to the answer labels in the same order;
    // here six labels pair with six flags, so the third, fifth and sixth labels are the ones
    // flagged true.
    problems[ 0] = new MultipleChoiceProblem("<html>Which of the following exception types represent <b>unchecked</b> exceptions?", new String[] { "IOException", "FileNotFoundException", "NullPointerException", "Exception", "ArrayIndexOutOfBoundsException", "IllegalArgumentException"}, new boolean[] {false, false, true, false, true, true}, "Unchecked exceptions");
    problems[ 1] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { ... }\nclass B extends A { ... }\nclass C extends B { ... }</pre>Which statements will compile and run without error?", new String[] { "B b = new A();", "B b = new C();", "B b = (B)new A();", "B b = (B)new C();", "B b = (B)new A(); A a = (A)b;", "B b = (B)new C(); C c = (C)b;"}, new boolean[] {false, true, false, true, false, true}, "Up and down casts");
    problems[ 2] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>public abstract class A {\n protected abstract void m();\n public void n() {m();}\n}\npublic class B extends A {\n protected void m() {...}\n}</pre>Which statements are correct?", new String[] {"Class A compiles", "Class B compiles", "new B().n(); runs"}, new boolean[] {true, true, true}, "Abstract and protected");
    problems[ 3] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>interface I { ... }\nclass A { ... }\nclass B extends A implements I { ... }\nclass C extends B { ... }</pre>And given the following objects: <pre>A a = new A(); B b = new B(); C c = new C();", new String[] {"a instanceof I", "a instanceof A", "a instanceof B", "a instanceof C", "b instanceof I", "b instanceof A", "b instanceof B", "b instanceof C", "c instanceof I", "c instanceof A", "c instanceof B", "c instanceof C"}, new boolean[] {false, true, false, false, true, true, true, false, true, true, true, true}, "instanceof and interfaces");

    // Problems 4 to 8 share one hierarchy text and the same five labels, and differ only in the
    // call snippet and the int; each int lies within 0 to 4, e.g. 1 here is the position of B.m in
    // the labels array.
    problems[ 4] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { void m() {...} }\nclass B extends A { void m() {...} }\nclass C extends B { void m() {...} }</pre>Which method is executed in the following call:<pre>B b = new B(); b.m();", new String[] {"A.m", "B.m", "C.m", "Compile-time error", "Runtime error"}, 1, "Virtual call (not virtual)");
    problems[ 5] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { void m() {...} }\nclass B extends A { void m() {...} }\nclass C extends B { void m() {...} }</pre>Which method is executed in the following call:<pre>C c = new C(); c.m();", new String[] {"A.m", "B.m", "C.m", "Compile-time error", "Runtime error"}, 2, "Virtual call (not virtual)");
    problems[ 6] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { void m() {...} }\nclass B extends A { void m() {...} }\nclass C extends B { void m() {...} }</pre>Which method is executed in the following call:<pre>A a = new B(); a.m();", new String[] {"A.m", "B.m", "C.m", "Compile-time error", "Runtime error"}, 1, "Virtual call (virtual)");
    problems[ 7] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { void m() {...} }\nclass B extends A { void m() {...} }\nclass C extends B { void m() {...} }</pre>Which method is executed in the following call:<pre>C c = new B(); c.m();", new String[] {"A.m", "B.m", "C.m", "Compile-time error", "Runtime error"}, 3, "Virtual call (compile-time error)");
    problems[ 8] = new MultipleChoiceProblem("<html>Given the following class hierarchy:<br><pre>class A { void m() {...} }\nclass B extends A { void m() {...} }\nclass C extends B { void m() {...} }</pre>Which method is executed in the following call:<pre>C c = (C)new B(); c.m();", new String[] {"A.m", "B.m", "C.m", "Compile-time error", "Runtime error"}, 4, "Virtual call (runtime error)");

    // Descriptions form a third array parallel to the labels: three short labels, three longer
    // texts and three flags, all kept in the same order.
    problems[ 9] = new MultipleChoiceProblem("<html>What are the semantics of the <code>break</code> statement used in a loop?", new String[] {"Quit Program", "Exit Loop", "Next Iteration"}, new String[] {"Terminate the program and virtual machine", "Jump out of the loop (no further iterations)", "Skip remainder of this loop iteration, start with next iteration"}, new boolean[] {false, true, false}, "Break semantics");
    problems[10] = new MultipleChoiceProblem("<html>Given the method below, which of the following method calls are legal?<br><pre>int calcArea(int height, int width) {\n  return height * width;\n}", new String[] {"int a = calcArea(7, 12);", "short c = 7; calcArea(c, 15);", "int d = calcArea(57);", "calcArea(2, 3);", "long t = 42; int f = calcArea(t, 17);", "int g = calcArea();", "calcArea();", "byte h = calcArea(4, 20);", "int j = calcArea(2, 3, 5);"}, new boolean[] {true, true, false, true, false, false, false, false, false}, "Sharpen the pencil, page 87 (legal method calls)");
    // Problems 11 to 15 reuse the same ten labels in the same order, so a flag at a given position
    // refers to the same label across all five; only the question text, flags and title change.
    problems[11] = new MultipleChoiceProblem("<html><i>'A class can have any number of these.'</i><br>Who am I?", new String[] {"instance variable", "argument", "return value", "getter", "setter", "encapsulation", "public", "private", "pass by value", "method"}, new boolean[] {true, false, false, true, true, false, false, false, false, true}, "Who am I: A class can have any number of these");
    problems[12] = new MultipleChoiceProblem("<html><i>'A method can only have one of these.'</i><br>Who am I?", new String[] {"instance variable", "argument", "return value", "getter", "setter", "encapsulation", "public", "private", "pass by value", "method"}, new boolean[] {false, false, true, false, false, false, false, false, false, false}, "Who am I: A method can only have one of these");
    problems[13] = new MultipleChoiceProblem("<html><i>'A method can have many of these.'</i><br>Who am I?", new String[] {"instance variable", "argument", "return value", "getter", "setter", "encapsulation", "public", "private", "pass by value", "method"}, new boolean[] {false, true, false, false, false, false, false, false, false, false}, "Who am I: A method can have many of these");
    problems[14] = new MultipleChoiceProblem("<html><i>'These help create encapsulation.'</i><br>Who am I?", new String[] {"instance variable", "argument", "return value", "getter", "setter", "encapsulation", "public", "private", "pass by value", "method"}, new boolean[] {false, false, false, true, true, false, true, true, false, false}, "Who am I: These help create encapsulation");
    problems[15] = new MultipleChoiceProblem("<html><i>'Only setters should update these.'</i><br>Who am I?", new String[] {"instance variable", "argument", "return value", "getter", "setter", "encapsulation", "public", "private", "pass by value", "method"}, new boolean[] {true, false, false, false, false, false, false, false, false, false}, "Who am I: Only setters should update these");
    // Ten labels and ten flags; the fourth, seventh and ninth positions, pets[1], null and pet0,
    // are the ones flagged true.
    problems[16] = new MultipleChoiceProblem("<html><pre>Pet[] pets = new Pet[3];\npets[0] = new Pet();\npets[2] = new Pet();\nPet pet0 = null;\nPet[] noPets = new Pet[0];\n</pre>Which expressions evaluate to null?", new String[] {"pets", "pets.length", "pets[0]", "pets[1]", "pets[2]", "pets[3]", "null", "new Pet()", "pet0", "noPets"}, new boolean[] {false, false, false, true, false, false, true, false, true, false}, "null references");
    // Int form with 0, the position of the label "1" in this five-label array.
    problems[17] = new MultipleChoiceProblem("<html>How many Pet objects are there at the end of the following code?<br><pre>Pet[] pets = new Pet[7];\nPet pet = new Pet();\npets[0] = pet;\npets[1] = pet;\npets[2] = pets[1];</pre>", new String[] {"1", "2", "3", "4", "7"}, 0, "Reading #4 Question 6 (How many pets)");
    problems[18] = new MultipleChoiceProblem("What has to be part of a variable declaration in Java?", new String[] {"Name", "Initialization", "Type", "Constructor"}, new boolean[] {true, false, true, false}, "Java Variable Declarations");
    problems[19] = new MultipleChoiceProblem("Which of the following identifiers (names) are legal in Java?", new String[] {"int", "Dog", "bark", "String", "x0", "2pi"}, new boolean[] {false, true, true, true, true, false}, "Legal Java Identifiers");
    problems[20] = new MultipleChoiceProblem("Which of the following identifiers are good class names?", new String[] {"Dog", "dog", "Books", "books", "Think", "thinkHard", "ThinkTank"}, new boolean[] {true, false, false, false, false, false, true}, "Class Names (Guidelines)");
    problems[21] = new MultipleChoiceProblem("Which type has the biggest range of values?", new String[] {"byte", "long", "short", "int"}, 1, "Biggest integer type");
    problems[22] = new MultipleChoiceProblem("Which type has the biggest range of values?", new String[] { "byte", "long", "double", "short", "int", "float" }, 2, "Biggest integer or floating point type");
    problems[23] = new MultipleChoiceProblem("Which types are reference types?", new String[] {"String", "long", "Dog", "double", "int[]", "boolean", "char", "Book[]"}, new boolean[] {true, false, true, false, true, false, false, true}, "Identify reference types");
    // Problems 24 and 25 also use the int form, each with 1, the second position among five and
    // among three labels respectively.
    problems[24] = new MultipleChoiceProblem("Do you intend to get a Masters degree?", new String[] { "Yes, at USI", "Yes, somewhere else", "Yes, anywhere", "Don't know", "No" }, 1, "Masters Degree");
    problems[25] = new MultipleChoiceProblem("Could you imagine becoming a researcher (getting a PhD degree)?", new String[] { "Yes", "Maybe", "No" }, 1, "Researcher/PhD"); 
    // Eight labels, eight descriptions and eight flags, aligned by position; only the second
    // entry, Complex, is flagged false.
    problems[26] = new MultipleChoiceProblem(
        "<html>What do you think are properties of <b>good</b> research? (Check all that apply)", 
        new String[] {"Deep", "Complex", "Novel", "Broad", "Measurable", "Repeatable", "Relevant", "Objective"}, 
        new String[] {
            "Analyzed in-depth, not superficial",
            "Solution has to be non-trivial and hard to understand",
            "Previously unknown, far beyond what's known",
            "Not addressing an individual problem, but a class of problems",
            "Solution is qualitatively/quantitatively evaluated",
            "Enough information such that another study of same issue would lead to same result",
            "Useful, now or in the future", 
            "Not biased by your own opinion"
        },
        new boolean[] { true, false, true, true, true, true, true, true },
        "Good Research?");
    // new boolean[14] gives fourteen flags, all false by Java's default, one per label; the label
    // and description arrays also hold fourteen entries each, so the three lengths stay aligned.
    problems[27] = new MultipleChoiceProblem(
        "Which projects are you interested in? (which mentors do you plan to contact to get more information)", 
        new String[] { "Adler", "DunnSpy", "DunnCC", "Gray", "HillOr", "HillSc", "Irwin", "MooreCG", "MooreIn", "Nash", "Reed", "Turner", "WestMac", "WestRou" },
        new String[] {
            "Verification Conditions with Strings (Paul Adler, Nina Berg)",
            "Animating SpyWare (Tom Carter, Lisa Dunn)",
            "CC++ (Mark Ellis, Lisa Dunn)",
            "Clustered In-Memory Databases (Frank Gray)",
            "Distributed Orchestration of Composite Web Services (Henry Hill)",
            "Service Composition Algorithms Operating on a Compact Directory Digest (Henry Hill)",
            "Distributed Simulation Environment (Oscar Irwin, Jack Keller, Ivan Lowe)",
            "Dynamic On-the-fly Code Generation for Efficient Trace Analysis & Visualization (Max Moore)",
            "Informa: Design, Implementation, and Evaluation of Solution Similarity Measures (Max Moore)",
            "Geo Referencing with Heterogeneous Web APIs (Gino Nash, Peter Olsen, Adam Price, Diana Quinn)",
            "Monitoring Conversational Web Services (Dan Reed, Carl Stone)",            
            "Model Annotation, Constraint and Code Generation for Self-Checking Programs (John Turner, Marco Vance)",            
            "Simulating MAC-Level Protocols for Sensor Networks (Anne West, Emma Young)",            
            "Simulating Routing Protocols for Sensor Networks (Anne West, Emma Young)"
        },
        new boolean[14],
        "Interest");
    // Problems 28 and 29 share the same labels and descriptions, and their flags are exact
    // opposites: {false, true, false, false, true} here against {true, false, true, true, false}
    // in the next problem.
    problems[28] = new MultipleChoiceProblem(
        "<html>What kind of changes can happen at runtime?</html>", 
        new String[] { "class", "object", "field", "method", "field value" },
        new String[] {
            "Create a new class or remove an existing class",
            "Create a new object or remove an existing object",
            "Add a new field to a class, or remove an existing field from a class",
            "Add a new method to a class, or remove an existing method from a class",
            "Set the value of a field in an object"
        },
        new boolean[] { false, true, false, false, true },
        "Runtime changes");
    // Built from its own literal arrays rather than reusing those of problem 28, so the two
    // problems never share array objects and a change to one leaves the other untouched.
    problems[29] = new MultipleChoiceProblem(
        "<html>What kind of changes can happen at development time (before running the program)?</html>", 
        new String[] { "class", "object", "field", "method", "field value" },
        new String[] {
            "Create a new class or remove an existing class",
            "Create a new object or remove an existing object",
            "Add a new field to a class, or remove an existing field from a class",
            "Add a new method to a class, or remove an existing method from a class",
            "Set the value of a field in an object"
        },
        new boolean[] { true, false, true, true, false },
        "Development-time changes");
    // Inside this HTML text, '<' is written as &lt; so it is not read as the start of a tag. A
    // bare '>' is allowed in HTML text and is left as is.
    problems[30] = new MultipleChoiceProblem(
        "<html>Which of the following expressions evaluate to <tt>true</tt>?", 
        new String[] { 
            "! (4 &lt; 5)", 
            "! false", 
            "(2 > 2) || ((4 == 4) && (1 &lt; 0))", 
            "(2 > 2) || (4 == 4) && (1 &lt; 0)",
            "(34 != 33) && ! false"
        },
        new String[] { 
            "", "", "", "", "" 
        },
        new boolean[] { false, true, false, false, true },
        "OFJ'4 Ex. 3.9: Boolean expression eval");
    
    // The caller holds the only reference to this array and its problems, since nothing here keeps
    // them.
    return problems;
  }
  
  /**
   * Each factory method below creates a new object per call and caches nothing, so two calls never
   * return the same editor, viewer, measure or view.
   */
  public ProblemEditor createProblemEditor() {
    return new MultipleChoiceProblemEditor();
  }
  
  /**
   * The tracer is handed straight to the new solution editor; this class keeps no reference to it.
   */
  public SolutionEditor createSolutionEditor(Tracer tracer) {
    return new MultipleChoiceSolutionEditor(tracer);
  }
  
  public SolutionViewer createSolutionViewer() {
    return new MultipleChoiceSolutionViewer();
  }
  
  /**
   * Gives the clustering code the multiple-choice measure behind the imported DissimilarityMeasure
   * type, built anew on each call.
   */
  public DissimilarityMeasure createDissimilarityMeasure() {
    return new MultipleChoiceDissimilarityMeasure();
  }
  
  /**
   * A one-element array holding a new histogram, so this problem type offers exactly one analysis
   * view.
   */
  public SolutionAnalysisView[] createSolutionAnalysisViews() {
    return new SolutionAnalysisView[] { new MultipleChoiceSolutionHistogram() };
  }
}
