package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;

import javax.swing.JPanel;

/**
 * A view that analyses the solutions of a session for one kind of problem.
 */
public abstract class SolutionAnalysisView extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * The title of the view's tab.
   */
  @Override
  public abstract String getName();

  public abstract void setInstructor(InstructorImpl instructor);
}
