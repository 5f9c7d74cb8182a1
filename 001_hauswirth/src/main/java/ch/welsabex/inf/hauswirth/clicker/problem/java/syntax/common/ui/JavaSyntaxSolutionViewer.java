package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;

/**
 * The viewer for Java syntax solutions. There is also an editor for these solutions,
 * see {@link JavaSyntaxSolutionEditor}.
 */
public final class JavaSyntaxSolutionViewer extends SolutionViewer
{
  /**
   * Nothing is displayed for any solution, null included. setHue likewise has no effect.
   */
  @Override
  public void setSolution(final Solution s)
  {
    
  }
  
  @Override
  public void setHue(final int hue)
  {
    
  }
}
