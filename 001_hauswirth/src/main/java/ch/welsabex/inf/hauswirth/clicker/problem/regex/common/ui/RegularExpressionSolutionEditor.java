/*
 * Builds the form in which a user answers a regular expression problem: a read-only pattern row,
 * an instruction label, a match row over the problem text, and one range row per capture group.
 * setSolution discards and rebuilds every row for the given solution. The match and group canvases
 * edit the CharacterRange objects returned by getMatch and getGroup, and getSolution returns the
 * same solution object.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class RegularExpressionSolutionEditor extends SolutionEditor {

  private RegularExpressionSolution solution;
  private final Tracer tracer;

  public RegularExpressionSolutionEditor(final Tracer tracer) {
    this.tracer = tracer;
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  @Override
  public void setSolution(final Solution s) {
    // Any Solution of another type fails here with a ClassCastException.
    solution = (RegularExpressionSolution) s;
    // Clears the rows of any earlier solution so repeated calls do not stack them.
    removeAll();
    final Font font = new JTextField().getFont();

    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 2, 1, 2);
    gbc.gridx = 0;
    gbc.gridy = 0;
    // Heading labels span both columns; the content below each heading sits only in column 1,
    // indented under it.
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel("Pattern:"), gbc);
    gbc.gridx = 1;
    gbc.gridy++;
    gbc.gridwidth = 1;
    // The pattern is shown on a fresh range sized to its length and marked non-editable, so it
    // only lines up the pattern's characters in the same cell grid.
    add(new CharacterRangeCanvas(new CharacterRange(solution.getPattern().length()), solution.getPattern(), false,
        tracer), gbc);

    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 2;
    add(new JLabel("Text:"), gbc);
    gbc.gridx = 1;
    gbc.gridy++;
    gbc.gridwidth = 1;
    final JLabel infoLabel = new JLabel("<html>Select region matched by this pattern."
        + (solution.getGroupCount() > 0 ? "<br><i>Note</i>: Also indicate the regions matched by the "
            + solution.getGroupCount() + " capture groups below." : ""));
    infoLabel.setFont(font);
    add(infoLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 1;
    // Label column gets no extra width and the canvas column gets it all.
    gbc.weightx = 0.0;
    final JLabel matchLabel = new JLabel("Match:");
    matchLabel.setFont(font);
    add(matchLabel, gbc);
    gbc.gridx = 1;
    gbc.weightx = 1.0;
    final CharacterRangeCanvas matchCanvas = new CharacterRangeCanvas(solution.getMatch(), solution.getText(), tracer);

    add(matchCanvas, gbc);
    for (int g = 0; g < solution.getGroupCount(); g++) {
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.gridwidth = 1;
      gbc.weightx = 0.0;
      final JLabel groupLabel = new JLabel("Group " + (g + 1) + ":");
      groupLabel.setFont(font);
      add(groupLabel, gbc);
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      // Group canvases have no text, so they are short rows and their tracer events carry the
      // "InGroup" suffix.
      add(new CharacterRangeCanvas(solution.getGroup(g), tracer), gbc);
    }

    // Rows were added after the component may already have been laid out, so layout and painting
    // are redone.
    invalidate();
    revalidate();
    repaint();
  }

  @Override
  public Solution getSolution() {
    return solution;
  }
}
