/*
 * Shows a solution to a regular expression problem read-only, as one horizontal row: the match
 * canvas followed by one canvas per capture group, each over the problem text. None of the
 * canvases is editable or has a tracer. Colours come from one shared hue; setHue and setSolution
 * both call updateHues, so either may be called first.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionSolution;

import java.awt.Color;
import java.awt.GridLayout;

public final class RegularExpressionSolutionViewer extends SolutionViewer {

  private int hue;
  private CharacterRangeCanvas[] rangeCanvases;

  @Override
  public void setHue(final int hue) {
    this.hue = hue;
    updateHues();
  }

  @Override
  public void setSolution(final Solution s) {
    final RegularExpressionSolution solution = (RegularExpressionSolution) s;
    removeAll();

    // Slot 0 holds the match, slot g + 1 holds group g, e.g. two groups give three canvases.
    rangeCanvases = new CharacterRangeCanvas[solution.getGroupCount() + 1];
    rangeCanvases[0] = new CharacterRangeCanvas(solution.getMatch(), solution.getText(), false, null);
    for (int g = 0; g < solution.getGroupCount(); g++) {
      rangeCanvases[g + 1] = new CharacterRangeCanvas(solution.getGroup(g), solution.getText(), false, null);
    }

    // One row with as many columns as canvases and a 1 pixel gap between them.
    setLayout(new GridLayout(1, 0, 1, 0));
    for (final CharacterRangeCanvas rangeCanvas : rangeCanvases) {
      add(rangeCanvas);
    }
    updateHues();
    revalidate();
    repaint();
  }

  private void updateHues() {
    // Before the first solution there are no canvases, so setHue only stores the hue.
    if (rangeCanvases != null) {
      for (final CharacterRangeCanvas rangeCanvas : rangeCanvases) {
        // The four colours share the hue and differ only in the two other values passed to
        // createHsb.
        final Color paperColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255)));
        rangeCanvas.setPaperColor(paperColor);
        final Color rangeColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 210)));
        rangeCanvas.setRangeColor(rangeColor);
        final Color textColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 255, 170)));
        rangeCanvas.setTextColor(textColor);
        final Color disabledTextColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 255, 190)));
        rangeCanvas.setDisabledTextColor(disabledTextColor);
      }
    }
  }
}
