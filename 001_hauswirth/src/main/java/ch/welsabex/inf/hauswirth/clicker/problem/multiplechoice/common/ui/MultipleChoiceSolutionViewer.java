/*
 * Shows a solution read-only, with one disabled radio button or check box per answer; the selected
 * answers are enabled and checked so they stand out. The panel and every button get a background
 * colour derived from the hue field. Both setHue and setSolution reapply it, so either may be
 * called first.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public final class MultipleChoiceSolutionViewer extends SolutionViewer {
  private int hue;
  
  public MultipleChoiceSolutionViewer() {
    setBorder(null);
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
  }

  public void setHue(final int hue) {
    this.hue = hue;
    updateHues();
  }
  
  public void setSolution(final Solution s) {
    final MultipleChoiceSolution solution = (MultipleChoiceSolution)s;
    final MultipleChoiceProblem problem = (MultipleChoiceProblem)solution.getProblem();
    
    final String[] labels = problem.getAnswers();
    
    // The buttons of an earlier solution go first.
    removeAll();
    for (int i = 0; i < labels.length; i++) {
      final AbstractButton button;
      if (problem.isSingleSelection())
        button = new JRadioButton(labels[i]);
      else
        button = new JCheckBox(labels[i]);
      
      // Only chosen answers end up enabled; the rest stay disabled and unchecked.
      button.setEnabled(false);
      
      if (solution.getAnswerSelection(i)) {
        button.setSelected(true);
        button.setEnabled(true);
      }
      
      add(button);
    }
    
    updateHues();
    // Needed because the buttons were replaced, possibly while the panel is already shown.
    revalidate();
    repaint();
  }
  
  private void updateHues() {
    // Saturation and brightness are fixed; only the hue varies.
    final Color paperColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255)));
    for (final Component component : getComponents())
      component.setBackground(paperColor);
          
    setBackground(paperColor);
  }
}
