/*
 * Replaces its viewer with a new one from each solution's problem type and tints it with the hue
 * last set; a hue set before any solution is kept for the next viewer.
 */
package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows a solution in a new viewer of its problem's type, tinted from the stored hue.
 */
public final class SolutionViewerPane extends JPanel {

  private static final long serialVersionUID = 1L;

  private SolutionViewer viewer;
  /**
   * Stays 0 until setHue is called.
   */
  private int hue;

  public SolutionViewerPane() {
    super(new BorderLayout());
  }

  public void setSolution(Solution solution) {
    removeAll();
    viewer = solution.getProblem().getProblemType().createSolutionViewer();
    viewer.setHue(hue);
    viewer.setSolution(solution);
    add(viewer, BorderLayout.CENTER);
    revalidate();
    repaint();
  }

  public void setHue(int hue) {
    this.hue = hue;
    if (viewer != null) {
      viewer.setHue(hue);
    }
  }
}
