/*
 * Shows a solution read-only: the problem's source with each of the solution's ranges highlighted,
 * all coloured from one hue. Both setSolution and setHue lead into update, which repaints the
 * background and rebuilds every highlight, so the two setters can be called in either order.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxSolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

/**
 * The viewer for Java syntax solutions: the source, read-only, with the solution's ranges
 * highlighted in a darker tint of the hue. There is also an editor for these solutions,
 * see {@link JavaSyntaxSolutionEditor}.
 */
public final class JavaSyntaxSolutionViewer extends SolutionViewer
{
  private final JEditorPane sourcePane;
  private JavaSyntaxSolution solution;
  /**
   * Stays 0 until setHue is called.
   */
  private int hue;

  public JavaSyntaxSolutionViewer()
  {
    setLayout(new BorderLayout());
    sourcePane = new JEditorPane("text/plain", "");
    sourcePane.setEditable(false);
    sourcePane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    add(sourcePane, BorderLayout.CENTER);
  }

  @Override
  public void setSolution(final Solution s)
  {
    solution = (JavaSyntaxSolution) s;
    sourcePane.setText(((JavaSyntaxProblem) solution.getProblem()).getSource());
    update();
  }

  @Override
  public void setHue(final int hue)
  {
    this.hue = hue;
    update();
  }

  private void update()
  {
    // Background and highlights use the same hue with different second and third arguments: 40 and
    // 255 for the background, 120 and 220 for the highlights. The background is set even without a
    // solution, so calling setHue first still colours the pane.
    sourcePane.setBackground(new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255))));
    // Old highlights are dropped first so that repeated calls do not stack them.
    sourcePane.getHighlighter().removeAllHighlights();
    if (solution == null)
    {
      return;
    }
    final DefaultHighlighter.DefaultHighlightPainter painter =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(Colors.hsbToRgb(Colors.createHsb(hue, 120, 220))));
    // A range the document rejects is skipped after its stack trace is printed, and the remaining
    // ranges are still highlighted.
    for (final CharacterRange range : solution.getRanges())
    {
      try
      {
        sourcePane.getHighlighter().addHighlight(range.getStart(), range.getEnd(), painter);
      }
      catch (final BadLocationException ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
