/*
 * Runs a standalone Swing window that shows one regular expression example solution at a time in a
 * RegularExpressionSolutionEditor, so the editor can be tried on its own. A fixed array of
 * problems is built first, and the Runnable handed to the event queue builds the frame. That
 * Runnable also owns an index that nextSolution advances through the array, wrapping at the end.
 * The Next button asks for a confidence, prints it and loads the following solution, Help opens
 * help for the problem currently shown, and closing the window ends the process.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.ui.HelpDialog;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.RegularExpressionSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.student.ui.ConfidenceDialog;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A simple application for testing the editor for regular expression solutions.
 *
 */
public final class RegularExpressionSolutionEditorTest {

  /**
   * Main method for application.
   * 
   * @param args Command line arguments (not supported so far).
   */
  public static void main(final String[] args) {

    // The array is final, which lets the anonymous Runnable below capture it; each entry pairs a
    // text with a Java regex pattern and a display name, and the same list is returned by
    // RegularExpressionProblemType.createExampleProblems.
    final RegularExpressionProblem[] problems = new RegularExpressionProblem[]{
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

    // All Swing setup runs on the event dispatch thread, and the button and window listeners are
    // called there too, so the index p is only read and written on that one thread.
    EventQueue.invokeLater(new Runnable() {

      // Index of the next problem to show; as an int field it starts at 0, so the first call to
      // nextSolution returns the first problem's solution.
      int p;

      public void run() {

        final JFrame f = new JFrame("Informa - Regular Expression Solution Editor Test");
        // Closing the window does nothing by itself here; the window listener added below disposes
        // the frame and exits instead.
        f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        final RegularExpressionSolutionEditor solutionEditor = new RegularExpressionSolutionEditor(null);
        // Setting the first solution before pack() lets the frame be sized from the editor's
        // preferred size with content already in it.
        solutionEditor.setSolution(nextSolution());

        // Added without a constraint, the scroll pane fills the centre of the frame's default
        // border layout, leaving the south edge for the button row.
        f.add(new JScrollPane(solutionEditor));

        JPanel buttonPane = new JPanel();
        JButton helpButton = new JButton("Help");
        buttonPane.add(helpButton);
        JButton nextButton = new JButton("Next");
        buttonPane.add(nextButton);
        f.add(buttonPane, BorderLayout.SOUTH);

        f.pack();
        f.setLocationRelativeTo(null);
        f.setVisible(true);

        // Next reads the confidence once the dialog's setVisible call returns, prints it to
        // standard output and then replaces the editor's solution with the next example, whatever
        // confidence was chosen.
        nextButton.addActionListener(new ActionListener() {

          public void actionPerformed(final ActionEvent ev) {
            final ConfidenceDialog d = ConfidenceDialog.create(f, "My solution is: ");
            d.setVisible(true);
            final Confidence confidence = d.getConfidence();
            System.out.println(confidence);
            solutionEditor.setSolution(nextSolution());
          }

        });
        helpButton.addActionListener(new ActionListener() {

          public void actionPerformed(final ActionEvent ev) {
            // The help dialog is built for the problem of the solution the editor holds at the
            // moment of the click, so it follows whatever Next has loaded.
            final HelpDialog d = HelpDialog.create(f, solutionEditor.getSolution().getProblem(), null);
            d.setVisible(true);
          }

        });
        f.addWindowListener(new WindowAdapter() {

          @Override
          public void windowClosing(final WindowEvent ev) {
            // Calling exit ends the JVM explicitly, since the close operation was set to do
            // nothing.
            f.dispose();
            System.exit(0);
          }

        });
      }

      // Returns a newly built completed solution for problems[p] and then advances p modulo the
      // array length; with the 39 problems here, p goes from 38 back to 0, so Next cycles without
      // end. The cast holds because RegularExpressionProblem.getExampleSolution constructs a
      // RegularExpressionSolution.
      final RegularExpressionSolution nextSolution() {
        final RegularExpressionSolution solution = (RegularExpressionSolution) problems[p].getExampleSolution();
        p = (p + 1) % problems.length;
        return solution;
      }

    });
  }

}
