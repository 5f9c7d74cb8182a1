/*
 * Holds at most one SolutionEditor, made fresh from the solution's problem type with the pane's
 * tracer and wrapped in a scroll pane; getSolution reads back from that editor, or gives null when
 * the pane is empty.
 */
package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a solution, scrollable, in a new editor of its problem's type.
 */
public final class SolutionEditorPane extends JPanel {

  private static final long serialVersionUID = 1L;

  private final Tracer tracer;
  private SolutionEditor editor;

  public SolutionEditorPane(Tracer tracer) {
    super(new BorderLayout());
    this.tracer = tracer;
  }

  /** Null clears the pane. */
  public void setSolution(Solution solution) {
    // The old editor goes first, so a null solution leaves the pane empty and getSolution
    // returning null.
    removeAll();
    editor = null;
    if (solution != null) {
      editor = solution.getProblem().getProblemType().createSolutionEditor(tracer);
      editor.setSolution(solution);
      add(new JScrollPane(editor), BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  public Solution getSolution() {
    return editor == null ? null : editor.getSolution();
  }
}
