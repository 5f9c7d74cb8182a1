/*
 * Shows a stored text-edit solution read-only on a tinted background. createEditorComponent resets
 * the single LocalEditor, creates a caret and replays the solution's edits, and setSolution swaps
 * the shown TextEditor for a freshly built one. The tint comes from the hue given to setHue and is
 * reapplied after each rebuild, because createEditorComponent sets no colours on a new TextEditor.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.ui;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditSolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

@SuppressWarnings("serial")
public final class TextEditSolutionViewer extends SolutionViewer
{
  private final LocalEditor editor = new LocalEditor();
  
  private TextEditSolution solution;
  
  private TextEditor textEditor;
  /**
   * Last value passed to setHue; 0 until then.
   */
  private int hue;
  
  public TextEditSolutionViewer()
  {
    this.setLayout(new BorderLayout());
    
    this.textEditor = createEditorComponent();
    this.add(this.textEditor, BorderLayout.CENTER);
  }

  @Override
  public void setHue(int hue)
  {
    this.hue = hue;
    updateHues();
  }
  
  @Override
  public void setSolution(Solution s)
  {
    this.solution = (TextEditSolution)s;
    this.remove(this.textEditor);
    this.textEditor = createEditorComponent();
    this.add(this.textEditor, BorderLayout.CENTER);
    // The new component lacks the tint, so the stored hue is applied again before relayout and
    // repaint.
    updateHues();
    this.revalidate();
    this.repaint();
  }

  private void updateHues()
  {
    // Background and line share one colour built from the stored hue, with fixed second and third
    // arguments to createHsb.
    Color paperColor = new Color(Colors.hsbToRgb(Colors.createHsb(this.hue, 40, 200)));
    this.textEditor.setBackgroundColor(paperColor);
    this.textEditor.setLineColor(paperColor);
  }
  
  private TextEditor createEditorComponent()
  {
    this.editor.reset();
    int editorCaretId = ((CaretCreationResponse)this.editor.perform(new CaretCreationEdit())).getCaretId();
    // With no solution, as in the constructor, the editor holds only the caret and shows empty
    // text.
    if (this.solution != null) { for (Edit edit : this.solution.getEdits()) { this.editor.perform(edit);} }
    
    TextEditor textEditor = new TextEditor(this.editor, editorCaretId, false);
    textEditor.setFont(new Font("Monospaced", Font.PLAIN, 14));
    textEditor.setAnnotationFont(new Font("Arial", Font.PLAIN, 10));
    
    return textEditor;
  }
}
