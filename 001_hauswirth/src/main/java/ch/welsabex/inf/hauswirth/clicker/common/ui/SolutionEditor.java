package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

import javax.swing.JPanel;

/**
 * Edits a solution: the student answers a problem.
 */
public abstract class SolutionEditor extends JPanel {

  private static final long serialVersionUID = 1L;

  public abstract void setSolution(Solution solution);

  public abstract Solution getSolution();
}
