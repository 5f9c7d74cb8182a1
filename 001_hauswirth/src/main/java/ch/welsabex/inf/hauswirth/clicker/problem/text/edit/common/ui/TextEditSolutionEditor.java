/*
 * Lets a student answer a text-editing problem by typing into one editable editor placed between
 * fixed, non-editable header and footer snippets taken from the problem. One LocalEditor backs the
 * editable component for the life of the object: each rebuild resets it, creates a caret and
 * replays the current solution's edits, and a listener then appends each further user edit to the
 * solution and logs it on the tracer. setSolution needs a TextEditSolution whose problem is a
 * TextEditProblem, and it rebuilds the whole code panel each time.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.ui;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.EditorListener;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.Response;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TextEditSolutionEditor extends SolutionEditor
{
  private static final Font FONT = new Font("Monospaced", Font.BOLD, 20);

  /**
   * Reused for every editable component this class builds; each rebuild resets it before replaying
   * edits.
   */
  private final LocalEditor editor = new LocalEditor();
  
  private final QuestionPane questionField;
  private final JPanel panel;
  
  private TextEditSolution solution;
  /**
   * True only while createEditorComponent replays stored edits, so the listener can tell replayed
   * edits from user edits.
   */
  private boolean initializingEditor;

  public TextEditSolutionEditor(Tracer tracer)
  {
    this.setLayout(new BorderLayout(5,5));
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel top = new JPanel(new BorderLayout(5,5));
    this.questionField = new QuestionPane();
    top.add(this.questionField, BorderLayout.NORTH);
    
    this.panel = new JPanel(new BorderLayout());
    
    this.panel.add(createUneditableEditorComponent(""), BorderLayout.NORTH);
    this.panel.add(new JScrollPane(createEditorComponent()), BorderLayout.CENTER);
    this.panel.add(createUneditableEditorComponent(""), BorderLayout.SOUTH);
    top.add(this.panel, BorderLayout.CENTER);
    this.add(top, BorderLayout.CENTER);
    
    // Registered after the constructor's first createEditorComponent call, so that first caret
    // creation never reaches it; later rebuilds from setSolution do reach it and depend on
    // initializingEditor.
    this.editor.addEditorListener(new EditorListener()
    {
      public void editPerformed(Edit edit, Response response, boolean speculative)
      {
        // Speculative edits and caret creations are not stored; a replay in createEditorComponent
        // creates its own caret first, so no stored caret creation is needed.
        if (!initializingEditor && !speculative && !(edit instanceof CaretCreationEdit))
        {
          // save edit to be part of the solution
          if (solution != null)
          {
            solution.appendEdit(edit);
          }
          // log edit on the tracer
          if (tracer != null)
          {
            // The log entry pairs the edit's simple class name, such as TypedCharEdit, with its
            // string form.
            tracer.log(edit.getClass().getSimpleName(), edit.toString());
          }
        }
      }
    });
  }

  @Override
  public void setSolution(Solution newSolution)
  {
    // Assigned before the rebuild below so that createEditorComponent replays this solution's
    // edits; a Solution of another type throws ClassCastException here.
    this.solution = (TextEditSolution)newSolution;

    TextEditProblem problem = (TextEditProblem)this.solution.getProblem();
    
    this.questionField.setText("<html>" + problem.getQuestion());

    // BorderLayout only forgets a region's earlier component, so the panel drops them all first.
    this.panel.removeAll();
    this.panel.add(createUneditableEditorComponent(problem.getHeaderCode()) , BorderLayout.NORTH);
    TextEditor textEditor = createEditorComponent();
    this.panel.add(new JScrollPane(textEditor), BorderLayout.CENTER);
    this.panel.add(createUneditableEditorComponent(problem.getFooterCode()) , BorderLayout.SOUTH);

    this.revalidate();
    textEditor.requestFocus();
    textEditor.requestFocusInWindow();
  }

  @Override
  public Solution getSolution()
  {
    return this.solution;
  }

  private TextEditor createEditorComponent()
  {
    // replaying the stored edits must not be recorded again
    this.initializingEditor = true;

    this.editor.reset();
    // The caret is created before replay because stored edits such as TypedCharEdit carry a caret
    // id.
    int editorCaretId = ((CaretCreationResponse)this.editor.perform(new CaretCreationEdit())).getCaretId();
    // Without the flag, the listener would append each replayed edit again to the very list being
    // iterated here.
    if (this.solution != null) { for (Edit edit : this.solution.getEdits()) { this.editor.perform(edit);} }
    
    this.initializingEditor = false;
    
    // Passing true makes this the editable component, unlike the false used for the header and
    // footer displays.
    TextEditor textEditor = new TextEditor(this.editor, editorCaretId, true);
    textEditor.setFont(new Font("Monospaced", Font.PLAIN, 14));
    textEditor.setAnnotationFont(new Font("Arial", Font.PLAIN, 10));

    return textEditor;
  }
  
  /**
   * Builds a read-only display of the given text: a fresh LocalEditor per call, filled by typing
   * each character at its own caret, so "}" becomes one TypedCharEdit and an empty string leaves
   * the editor empty. The caret is hidden and the background and line colours match a default
   * JPanel so the snippet blends into the form.
   */
  private static TextEditor createUneditableEditorComponent(String text)
  {
    LocalEditor uneditableEditor = new LocalEditor();
    int caretId = ((CaretCreationResponse)uneditableEditor.perform(new CaretCreationEdit())).getCaretId();
    TextEditor textEditor = new TextEditor(uneditableEditor, caretId, false);
    textEditor.setFont(new Font("Monospaced", Font.PLAIN, 14));
    textEditor.setAnnotationFont(new Font("Arial", Font.PLAIN, 10));
    textEditor.setBackgroundColor(new JPanel().getBackground());
    textEditor.setLineColor(new JPanel().getBackground());
    textEditor.setCaretVisible(false);
    
    for (int i=0; i<text.length(); i++)
    {
      uneditableEditor.perform(new TypedCharEdit(caretId, text.charAt(i)));
    }
    
    return textEditor;
  }
}
