/*
 * Builds a fixed set of regular expression exercises and a table of per-student answers to them,
 * all created once during class initialization. Each problem pairs an input text with a pattern
 * and a label such as "1.3". Each answer wraps one problem in a RegularExpressionSolution, and the
 * two createSolution helpers fill in its match span from integer positions; for the second set
 * they also fill two group spans. The tables use -1 to mark a bound that stays unset. The answer
 * arrays index into the problem arrays, so the problem arrays must be declared first: static
 * initialization runs in textual order and needs them ready.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex;

import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;

/**
 * All state lives in static final arrays. Final fixes only the array references; the elements and
 * the solution objects they hold can still be changed.
 */
public final class RegularExpressionExamSolutions {

  /**
   * Ten single-match problems, each given as text, pattern, then label. The element at index i
   * carries label "1.i", so solutions1 can refer to a problem by its position here. Reordering
   * this array silently changes which problem each answer points at.
   */
  private static final RegularExpressionProblem[] problems1 = new RegularExpressionProblem[] {
      new RegularExpressionProblem("ababaabcabab", "ab", "1.0"),
      new RegularExpressionProblem("ababaabcabab", "^ab", "1.1"),
      new RegularExpressionProblem("ababaabcabab", "ab$", "1.2"),
      new RegularExpressionProblem("Hello World!", "l.o", "1.3"),
      new RegularExpressionProblem("xyzabc", "[ac]", "1.4"),
      new RegularExpressionProblem("xyzabc", "[^ac]", "1.5"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab?c", "1.6"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab+c", "1.7"),
      new RegularExpressionProblem("ac abc abbc abbbc", "ab*c", "1.8"),
      new RegularExpressionProblem("ac abc abbc abbbc", "abb*c", "1.9")
  };

  /**
   * Five problems whose patterns contain one or two parenthesized groups. Labels "2.3" and "2.4"
   * share a pattern; the second text only adds one more colon-separated field, so their answers
   * can be compared directly.
   */
  private static final RegularExpressionProblem[] problems2 = new RegularExpressionProblem[] {
      new RegularExpressionProblem("aaaxaaa", "(a)x", "2.0"),
      new RegularExpressionProblem("aaaxaaa", "(a)x(a)", "2.1"),
      new RegularExpressionProblem("xazxbz", "(x.z)*", "2.2"),
      new RegularExpressionProblem("Jim:Smith:js", "(.*):.*:(.*)", "2.3"),
      new RegularExpressionProblem("Jim:Smith:js:manager", "(.*):.*:(.*)", "2.4")
  };

  /**
   * Eighteen blocks of ten entries, one block per student, each covering problems1[0] to
   * problems1[9] in order. This initializer reads problems1, so it must stay below that
   * declaration. Placed above, problems1 would still be null when this runs, and problems1[0]
   * would throw during class initialization. A pair of -1 values leaves both match bounds unset,
   * as with problems1[1] for Student01. The positions count characters of the problem text; for
   * example, 3 is the index of 'a' in "xyzabc".
   */
  private static final RegularExpressionSolution[] solutions1 = new RegularExpressionSolution[] {
      createSolution(problems1[0],  0,  2, "Student01"),
      createSolution(problems1[1], -1, -1, "Student01"),
      createSolution(problems1[2],  0, 12, "Student01"),
      createSolution(problems1[3], -1, -1, "Student01"),
      createSolution(problems1[4],  3,  4, "Student01"),
      createSolution(problems1[5], -1, -1, "Student01"),
      createSolution(problems1[6],  7, 11, "Student01"),
      createSolution(problems1[7],  3,  6, "Student01"),
      createSolution(problems1[8],  7, 11, "Student01"),
      createSolution(problems1[9], 12, 17, "Student01"),
      createSolution(problems1[0],  0,  2, "Student02"),
      createSolution(problems1[1],  4,  6, "Student02"),
      createSolution(problems1[2], 10, 12, "Student02"),
      createSolution(problems1[3],  2,  5, "Student02"),
      createSolution(problems1[4], -1, -1, "Student02"),
      createSolution(problems1[5],  0,  6, "Student02"),
      createSolution(problems1[6],  7, 11, "Student02"),
      createSolution(problems1[7],  3,  6, "Student02"),
      createSolution(problems1[8],  3,  6, "Student02"),
      createSolution(problems1[9], 12, 17, "Student02"),
      createSolution(problems1[0],  0,  2, "Student03"),
      createSolution(problems1[1],  7,  8, "Student03"),
      createSolution(problems1[2], 10, 12, "Student03"),
      createSolution(problems1[3],  2,  5, "Student03"),
      createSolution(problems1[4],  3,  4, "Student03"),
      createSolution(problems1[5],  0,  1, "Student03"),
      createSolution(problems1[6],  7, 11, "Student03"),
      createSolution(problems1[7],  3,  6, "Student03"),
      createSolution(problems1[8],  7, 11, "Student03"),
      createSolution(problems1[9], 12, 17, "Student03"),
      createSolution(problems1[0],  0,  2, "Student04"),
      createSolution(problems1[1],  0,  2, "Student04"),
      createSolution(problems1[2], 10, 12, "Student04"),
      createSolution(problems1[3],  2,  5, "Student04"),
      createSolution(problems1[4],  3,  4, "Student04"),
      createSolution(problems1[5],  4,  6, "Student04"),
      createSolution(problems1[6],  3,  6, "Student04"),
      createSolution(problems1[7],  7, 11, "Student04"),
      createSolution(problems1[8],  3,  6, "Student04"),
      createSolution(problems1[9], 12, 17, "Student04"),
      createSolution(problems1[0],  0,  2, "Student05"),
      createSolution(problems1[1], -1, -1, "Student05"),
      createSolution(problems1[2], -1, -1, "Student05"),
      createSolution(problems1[3],  2,  5, "Student05"),
      createSolution(problems1[4],  3,  4, "Student05"),
      createSolution(problems1[5],  0,  1, "Student05"),
      createSolution(problems1[6],  7, 11, "Student05"),
      createSolution(problems1[7],  3,  6, "Student05"),
      createSolution(problems1[8],  7, 11, "Student05"),
      createSolution(problems1[9], 12, 17, "Student05"),
      createSolution(problems1[0],  0,  2, "Student06"),
      createSolution(problems1[1],  4,  6, "Student06"),
      createSolution(problems1[2], -1, -1, "Student06"),
      createSolution(problems1[3],  2,  5, "Student06"),
      createSolution(problems1[4],  3,  4, "Student06"),
      createSolution(problems1[5],  0,  1, "Student06"),
      createSolution(problems1[6],  7, 11, "Student06"),
      createSolution(problems1[7],  3,  6, "Student06"),
      createSolution(problems1[8],  3,  6, "Student06"),
      createSolution(problems1[9],  7, 11, "Student06"),
      createSolution(problems1[0],  0,  2, "Student07"),
      createSolution(problems1[1],  1,  3, "Student07"),
      createSolution(problems1[2],  2, 12, "Student07"),
      createSolution(problems1[3],  0, 12, "Student07"),
      createSolution(problems1[4],  3,  6, "Student07"),
      createSolution(problems1[5],  0,  3, "Student07"),
      createSolution(problems1[6],  3,  6, "Student07"),
      createSolution(problems1[7],  3,  6, "Student07"),
      createSolution(problems1[8],  7, 11, "Student07"),
      createSolution(problems1[9], 12, 17, "Student07"),
      createSolution(problems1[0],  0,  2, "Student08"),
      createSolution(problems1[1],  4,  6, "Student08"),
      createSolution(problems1[2],  0,  3, "Student08"),
      createSolution(problems1[3],  2,  5, "Student08"),
      createSolution(problems1[4],  3,  4, "Student08"),
      createSolution(problems1[5],  0,  1, "Student08"),
      createSolution(problems1[6],  7, 11, "Student08"),
      createSolution(problems1[7],  3,  6, "Student08"),
      createSolution(problems1[8],  7, 11, "Student08"),
      createSolution(problems1[9], 12, 17, "Student08"),
      createSolution(problems1[0],  0,  2, "Student09"),
      createSolution(problems1[1], -1, -1, "Student09"),
      createSolution(problems1[2], 10, 12, "Student09"),
      createSolution(problems1[3],  2,  5, "Student09"),
      createSolution(problems1[4],  3,  4, "Student09"),
      createSolution(problems1[5],  0,  1, "Student09"),
      createSolution(problems1[6],  7, 11, "Student09"),
      createSolution(problems1[7],  3,  6, "Student09"),
      createSolution(problems1[8],  0,  2, "Student09"),
      createSolution(problems1[9],  3,  6, "Student09"),
      createSolution(problems1[0],  0,  2, "Student10"),
      createSolution(problems1[1],  1,  3, "Student10"),
      createSolution(problems1[2],  0,  2, "Student10"),
      createSolution(problems1[3],  2,  5, "Student10"),
      createSolution(problems1[4],  3,  4, "Student10"),
      createSolution(problems1[5],  0,  1, "Student10"),
      createSolution(problems1[6],  3,  6, "Student10"),
      createSolution(problems1[7],  3,  6, "Student10"),
      createSolution(problems1[8],  7, 11, "Student10"),
      createSolution(problems1[9], 12, 17, "Student10"),
      createSolution(problems1[0],  0,  2, "Student11"),
      createSolution(problems1[1],  4,  6, "Student11"),
      createSolution(problems1[2], -1, -1, "Student11"),
      createSolution(problems1[3],  2,  5, "Student11"),
      createSolution(problems1[4],  3,  4, "Student11"),
      createSolution(problems1[5],  0,  1, "Student11"),
      createSolution(problems1[6],  7, 11, "Student11"),
      createSolution(problems1[7],  7, 11, "Student11"),
      createSolution(problems1[8],  7, 11, "Student11"),
      createSolution(problems1[9], 12, 17, "Student11"),
      createSolution(problems1[0],  0,  2, "Student12"),
      createSolution(problems1[1],  2, 12, "Student12"),
      createSolution(problems1[2], -1, -1, "Student12"),
      createSolution(problems1[3],  2,  5, "Student12"),
      createSolution(problems1[4],  3,  4, "Student12"),
      createSolution(problems1[5],  0,  3, "Student12"),
      createSolution(problems1[6],  6, 11, "Student12"),
      createSolution(problems1[7],  3,  6, "Student12"),
      createSolution(problems1[8],  3, 17, "Student12"),
      createSolution(problems1[9],  6, 17, "Student12"),
      createSolution(problems1[0],  0,  2, "Student13"),
      createSolution(problems1[1],  1,  2, "Student13"),
      createSolution(problems1[2],  0,  2, "Student13"),
      createSolution(problems1[3],  2,  5, "Student13"),
      createSolution(problems1[4],  3,  4, "Student13"),
      createSolution(problems1[5],  4,  6, "Student13"),
      createSolution(problems1[6],  7, 11, "Student13"),
      createSolution(problems1[7],  7, 11, "Student13"),
      createSolution(problems1[8],  3,  6, "Student13"),
      createSolution(problems1[9],  7, 11, "Student13"),
      createSolution(problems1[0],  0,  2, "Student14"),
      createSolution(problems1[1],  4,  6, "Student14"),
      createSolution(problems1[2], -1, -1, "Student14"),
      createSolution(problems1[3],  3,  5, "Student14"),
      createSolution(problems1[4],  3,  5, "Student14"),
      createSolution(problems1[5],  0,  2, "Student14"),
      createSolution(problems1[6], -1, -1, "Student14"),
      createSolution(problems1[7], -1, -1, "Student14"),
      createSolution(problems1[8],  3,  6, "Student14"),
      createSolution(problems1[9],  7, 11, "Student14"),
      createSolution(problems1[0],  0,  2, "Student15"),
      createSolution(problems1[1],  1,  3, "Student15"),
      createSolution(problems1[2], -1, -1, "Student15"),
      createSolution(problems1[3],  2,  8, "Student15"),
      createSolution(problems1[4], -1, -1, "Student15"),
      createSolution(problems1[5],  0,  6, "Student15"),
      createSolution(problems1[6],  7, 11, "Student15"),
      createSolution(problems1[7], -1, -1, "Student15"),
      createSolution(problems1[8],  3, 17, "Student15"),
      createSolution(problems1[9],  7, 17, "Student15"),
      createSolution(problems1[0],  0,  2, "Student16"),
      createSolution(problems1[1],  0,  2, "Student16"),
      createSolution(problems1[2], 10, 12, "Student16"),
      createSolution(problems1[3],  2,  5, "Student16"),
      createSolution(problems1[4],  3,  4, "Student16"),
      createSolution(problems1[5],  0,  1, "Student16"),
      createSolution(problems1[6],  7, 11, "Student16"),
      createSolution(problems1[7],  3,  6, "Student16"),
      createSolution(problems1[8],  1,  2, "Student16"),
      createSolution(problems1[9],  1,  2, "Student16"),
      createSolution(problems1[0],  0,  2, "Student17"),
      createSolution(problems1[1],  0,  2, "Student17"),
      createSolution(problems1[2], 10, 12, "Student17"),
      createSolution(problems1[3],  2,  5, "Student17"),
      createSolution(problems1[4],  0,  6, "Student17"),
      createSolution(problems1[5],  0,  3, "Student17"),
      createSolution(problems1[6],  0,  2, "Student17"),
      createSolution(problems1[7],  3,  6, "Student17"),
      createSolution(problems1[8],  0,  2, "Student17"),
      createSolution(problems1[9],  3,  6, "Student17"),
      createSolution(problems1[0],  0,  2, "Student18"),
      createSolution(problems1[1],  1,  3, "Student18"),
      createSolution(problems1[2],  0,  2, "Student18"),
      createSolution(problems1[3],  2,  5, "Student18"),
      createSolution(problems1[4],  3,  6, "Student18"),
      createSolution(problems1[5],  0,  5, "Student18"),
      createSolution(problems1[6],  0,  2, "Student18"),
      createSolution(problems1[7],  3,  6, "Student18"),
      createSolution(problems1[8],  3,  6, "Student18"),
      createSolution(problems1[9],  7, 11, "Student18")
  };

  /**
   * Uses the seven-position helper: the match span, then group 0, then group 1. For problems2[1]
   * ("(a)x(a)" on "aaaxaaa"), the entry sets the match to 0 and 7, group 0 to 0 and 3, and group 1
   * to 3 and 4. For problems2[0], whose pattern has a single group, group 1 gets -1 and -1 and
   * stays unset.
   */
  private static final RegularExpressionSolution[] solutions2 = new RegularExpressionSolution[] {
      createSolution(problems2[0], 0,  4, 0,  3, -1, -1, "Student01"),
      createSolution(problems2[1], 0,  7, 0,  3,  3,  4, "Student01"),
      createSolution(problems2[2], 0,  6, 0,  3, -1, -1, "Student01"),
      createSolution(problems2[3], 0, 12, 0,  3,  4,  9, "Student01"),
      createSolution(problems2[4], 0, 20, 0,  3,  4,  9, "Student01")
  };

  // A negative position leaves the corresponding bound unset.
  private static RegularExpressionSolution createSolution(RegularExpressionProblem problem, int start, int end, String name) {
    // The false argument is passed as is for every answer built here. Each bound is then tested on
    // its own, so a call with start 2 and end -1 would set only the start. In the tables shown, -1
    // values always come in pairs.
    RegularExpressionSolution solution = new RegularExpressionSolution(problem, false);
    if (start >= 0) {
      // The object from getMatch() is changed in place; it is fetched again for each bound rather
      // than kept in a local variable.
      solution.getMatch().setStart(start);
    }
    if (end >= 0) {
      solution.getMatch().setEnd(end);
    }
    return solution;
  }

  /**
   * Applies the same non-negative rule to six positions, in the order match, group 0, group 1. For
   * createSolution(problems2[0], 0, 4, 0, 3, -1, -1, ...), the match gets 0 and 4, group 0 gets 0
   * and 3, and both group 1 setters are skipped.
   */
  private static RegularExpressionSolution createSolution(RegularExpressionProblem problem, int start, int end, int g0Start, int g0End, int g1Start, int g1End, String name) {
    RegularExpressionSolution solution = new RegularExpressionSolution(problem, false);
    if (start >= 0) {
      solution.getMatch().setStart(start);
    }
    if (end >= 0) {
      solution.getMatch().setEnd(end);
    }
    // Group bounds are set only after the match bounds. Each getGroup call looks its group up
    // again by index, just as getMatch is called again for each match bound.
    if (g0Start >= 0) {
      solution.getGroup(0).setStart(g0Start);
    }
    if (g0End >= 0) {
      solution.getGroup(0).setEnd(g0End);
    }
    // Group 1 is reached only when the caller supplies a non-negative position. With -1 and -1, as
    // for the single-group pattern "(a)x", getGroup(1) is never called.
    if (g1Start >= 0) {
      solution.getGroup(1).setStart(g1Start);
    }
    if (g1End >= 0) {
      solution.getGroup(1).setEnd(g1End);
    }
    // The solution is returned directly into the array initializer. Nothing else keeps a reference
    // to it, so the array slot is its only owner.
    return solution;
  }
}
