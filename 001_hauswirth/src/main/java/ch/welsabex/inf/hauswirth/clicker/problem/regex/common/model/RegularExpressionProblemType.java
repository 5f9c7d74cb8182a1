/*
 * Provides the one shared entry point for the regular expression problem type: it gives the type's
 * name, supplies a set of example problems, and creates the problem editor, solution editor,
 * solution viewer and dissimilarity measure used for such problems. getInstance lazily builds the
 * single instance. Each create method returns a new object on every call, so callers never share
 * editors, viewers or problem arrays through it.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.RegularExpressionSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.RegularExpressionSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.instructor.model.RegularExpressionDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.instructor.ui.RegularExpressionProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * This is a common gateway to all the regular expression plugin components that are used 
 * in both the {@linkplain ch.welsabex.inf.hauswirth.clicker.student.model.Student student} and 
 * {@linkplain ch.welsabex.inf.hauswirth.clicker.instructor.Instructor instructor} applications.
 * It is a singleton.
 * 
 * @see #getInstance()
 */
public final class RegularExpressionProblemType implements ProblemType {

  /**
   * Stays null until the first getInstance call creates the instance.
   */
  private static RegularExpressionProblemType instance;

  /**
   * Gets the singleton instance.
   * 
   * @return The singleton instance.
   */
  public static synchronized RegularExpressionProblemType getInstance() {
    // The method is synchronized, so two threads calling it for the first time at once cannot both
    // see null and build two instances.
    if(instance == null) {
      instance = new RegularExpressionProblemType();
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only place an instance is made.
   */
  private RegularExpressionProblemType() {
    // empty constructor 
  }

  public String getName() {
    return "Regular Expression";
  }

  /**
   * A new array of new problem objects is built on every call, so a caller may change or keep the
   * result without affecting other callers. Each problem's example solution comes from the first
   * java.util.regex find of its pattern in its text, so the patterns use Java syntax such as &&
   * intersection inside a class, *+ possessive quantifiers and \1 back references, written with a
   * doubled backslash in the string literals.
   */
  public Problem[] createExampleProblems() {
    // Names repeat, for example two entries are both named Union in character class;
    // RegularExpressionProblem.equals requires equal text and pattern besides the superclass
    // check, so the entries with [a-cx-z] and [a-c[x-z]] on the same text are never equal.
    Problem[] problems = new Problem[]{
      // matchers: single characters, character classes and boundaries
      new RegularExpressionProblem("ababaabcabab", "ab", "Simple match"),
      new RegularExpressionProblem("ababaabcabab", "^ab", "Beginning of line boundary match"),
      new RegularExpressionProblem("ababaabcabab", "ab$", "End of line boundary match"),
      new RegularExpressionProblem("Hello World!", "l.o", "Any character ."),
      new RegularExpressionProblem("xyzabc", "[ac]", "Simple character class"),
      new RegularExpressionProblem("xyzabc", "[^ac]", "Negation character class"),
      new RegularExpressionProblem("xyzabc", "[a-c]", "Range character class"),
      new RegularExpressionProblem("opqrstxa", "[a-cx-z]", "Union in character class"),
      new RegularExpressionProblem("opqrstxa", "[a-c[x-z]]", "Union in character class"),
      new RegularExpressionProblem("jklmnopqr", "[k-o&&[m-q]]", "Intersection in character class"),
      new RegularExpressionProblem("opqrstxa", "[a-z&&[^m-p]]", "Subtraction in character class"),
      
      // quantifiers
      new RegularExpressionProblem("ac abc abbc abbbc", "ab?c", "?"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab+c", "+"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab*c", "*"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab{2}c", "{n}"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab{2,}c", "{n,}"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab{2,3}c", "{n,m}"),

      // capture groups
      new RegularExpressionProblem("aaaxaaa", "(a)x", "Capture group"),
      new RegularExpressionProblem("aaaxaaa", "(a)x(a)", "Multiple capture groups"),
      
      // alternation
      new RegularExpressionProblem("abd acd", "ab|cd", "Logical or |"),
      new RegularExpressionProblem("abd acd", "a(b|c)d", "Logical or |, with group"),
      new RegularExpressionProblem("aaaabbbaab", "a+|b+", "Logical or | vs. character class"),
      new RegularExpressionProblem("aaaabbbaab", "[ab]+", "Logical or | vs. character class"),

      // advanced back references
      new RegularExpressionProblem("aaaxaaa", "(a+|b+)x\\1", "Capture group with back reference"),
      new RegularExpressionProblem("aaaxaaaa", "(a+|b+)x\\1", "Capture group with back reference: variation 1"),
      new RegularExpressionProblem("aaaaxaaa", "(a+|b+)x\\1", "Capture group with back reference: variation 2"),

      // greedyness of quantifiers
      new RegularExpressionProblem("ababaabcabab", "a+", "Greedy quantifier +"),
      new RegularExpressionProblem("ababaabcabab", "ab+", "Greedy quantifier + quantifies immediatly preceeding expression"),
      new RegularExpressionProblem("ababaabcabab", "(ab)+", "Greedy quantifier + of a group"),
      new RegularExpressionProblem("xazxbz", "(x.z)*", "Quantified capture group"),

      // reluctant and posessive quantifiers
      new RegularExpressionProblem("aaa aab", "a*?[ab]", "Reluctant quantifier *?"),
      new RegularExpressionProblem("aaa aab", "a*[ab]", "Greedy quantifier *"),
      new RegularExpressionProblem("aaa aab", "a*+[ab]", "Possessive quantifier *+"),

      // difficult and advanced
      new RegularExpressionProblem("Jim:Smith:js", "(.*):.*:(.*)", "Capture groups"),
      new RegularExpressionProblem("Jim:Smith:js:mgr", "(.*):.*:(.*)", "Greedyness of quantifier"),
      new RegularExpressionProblem("115:155:1155:1555:155:99", "([^:]*:)*([0-9]+):([^:]*:)*\\2([^:]*:)*", "Two identical numbers in a table (test 1)"),
      new RegularExpressionProblem("155:1155:1555:155:99", "([^:]*:)*([0-9]+):([^:]*:)*\\2([^:]*:)*", "Two identical numbers in a table (test 2)"),
      new RegularExpressionProblem("155:1155:1555:155", "([^:]*:)*([0-9]+):([^:]*:)*\\2([^:]*:)*", "Two identical numbers in a table (test 3)"),
      new RegularExpressionProblem("155:155", "([^:]*:)*([0-9]+):([^:]*:)*\\2([^:]*:)*", "Two identical numbers in a table (test 4)"),
    };

    // The array is typed as Problem, so callers see only the common problem interface and must
    // cast to reach getText or getPattern.
    return problems;
  }

  public ProblemEditor createProblemEditor() {
    return new RegularExpressionProblemEditor();
  }

  /**
   * The tracer is passed straight to the new editor; the standalone editor test builds its editor
   * with null for it.
   */
  public SolutionEditor createSolutionEditor(final Tracer tracer) {
    return new RegularExpressionSolutionEditor(tracer);
  }

  public SolutionViewer createSolutionViewer() {
    return new RegularExpressionSolutionViewer();
  }
  
  /**
   * A separate measure object is created on each call, so no state is shared between its users.
   */
  public DissimilarityMeasure createDissimilarityMeasure() {
    return new RegularExpressionDissimilarityMeasure();
  }

  /**
   * Returns an empty array rather than null, so callers looping over the views simply get none for
   * this problem type.
   */
  public SolutionAnalysisView[] createSolutionAnalysisViews() {
    return new SolutionAnalysisView[]{};
  }
  
}
