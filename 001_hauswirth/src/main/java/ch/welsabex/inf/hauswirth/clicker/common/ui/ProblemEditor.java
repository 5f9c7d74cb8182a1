package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;

import javax.swing.JPanel;

/**
 * Edits a problem: the instructor fills in a new one or changes a copy.
 */
public abstract class ProblemEditor extends JPanel {

  private static final long serialVersionUID = 1L;

  public abstract void clearProblem();

  public abstract void setProblem(Problem problem);

  public abstract Problem getProblem();
}
