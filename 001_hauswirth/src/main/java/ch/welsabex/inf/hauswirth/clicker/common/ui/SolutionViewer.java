package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

import javax.swing.JPanel;

/**
 * Shows a solution, tinted from a hue in degrees.
 */
public abstract class SolutionViewer extends JPanel {

  private static final long serialVersionUID = 1L;

  public abstract void setSolution(Solution solution);

  public abstract void setHue(int hue);
}
