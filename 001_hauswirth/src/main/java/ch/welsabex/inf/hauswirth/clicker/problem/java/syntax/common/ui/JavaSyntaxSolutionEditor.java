/*
 * Lets a user mark character ranges in a read-only Java source and keeps three views of those
 * marks in step: the solution object, the table model below the source, and the highlights drawn
 * in the source pane. tagByRange links each range to the tag the highlighter returned, so that
 * range can later be un-highlighted. Add builds a range from the current text selection, and
 * Remove deletes the ranges of the selected table rows. Both go through addRange and removeRange,
 * which also write a tracer entry when a tracer is given. setSolution must run before either
 * action is used, since both dereference the solution.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * The editor for {@link JavaSyntaxSolution}s. See also {@link JavaSyntaxSolutionViewer}.
 */
public final class JavaSyntaxSolutionEditor extends SolutionEditor
{
  private static final Font FONT = new Font(Font.MONOSPACED, Font.BOLD, 20);
  
  private static final class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
  {
    public MyHighlightPainter(final Color color)
    {
      super(color);
    }
  }
  
  /**
   * One painter is shared by every highlight in the source pane.
   */
  private static final MyHighlightPainter HIGHLIGHT_PAINTER =
    new MyHighlightPainter(new Color(0xff, 0xbe, 0xbe));
  
  private final Tracer tracer;
  
  private final JTable table;
  private final QuestionPane questionPane;
  private final JEditorPane sourcePane;
  private final Highlighter highlighter;
  
  private JavaSyntaxSolution solution;
  /**
   * Maps each shown range to the tag returned by addHighlight, because removeHighlight needs that
   * tag and not the offsets.
   */
  private final HashMap<CharacterRange, Object> tagByRange;
  private final CharacterRangeTableModel tableModel;

  public JavaSyntaxSolutionEditor(final Tracer tracer)
  {
    this.tracer = tracer;
    
    this.tagByRange = new HashMap<CharacterRange, Object>();
    
    this.setLayout(new BorderLayout(5, 5));
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    
    this.questionPane = new QuestionPane();
    this.add(this.questionPane, BorderLayout.NORTH);
    
    final JPanel top = new JPanel(new BorderLayout());
    
    this.sourcePane = new JEditorPane("text/plain", "");
    this.sourcePane.setFont(FONT);
    this.sourcePane.setEditable(false);
    this.sourcePane.setToolTipText("To add a highlight, select a part of this text, then click \"Add\"");
    // This is the pane's own highlighter, so highlights added through it are painted in
    // sourcePane.
    this.highlighter = this.sourcePane.getHighlighter();
    
    top.add(new JScrollPane(this.sourcePane), BorderLayout.CENTER);
    
    // The table model reads cell text from the same document the pane displays, so rows show text
    // from the currently loaded source.
    this.tableModel = new CharacterRangeTableModel(this.sourcePane.getDocument());
    this.table = new JTable(this.tableModel);
    
    final JPanel bottom = new JPanel(new BorderLayout());
    
    final JPanel buttonPane = new JPanel();
    buttonPane.add(new JButton(new AddAction()));
    buttonPane.add(new JButton(new RemoveAction()));
    bottom.add(buttonPane, BorderLayout.NORTH);
    
    // Width 0 leaves the width to the layout, and 60 pixels sets the table's preferred visible
    // height.
    this.table.setPreferredScrollableViewportSize(new Dimension(0, 60));
    bottom.add(new JScrollPane(this.table), BorderLayout.CENTER);
    
    this.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom), BorderLayout.CENTER);
  }
  
  /**
   * Updates the solution first, then the table, then the highlight. If the highlighter rejects the
   * offsets, the range stays in the solution and table but gets no highlight, no tag and no trace
   * entry.
   */
  private void addRange(final CharacterRange range)
  {
    this.solution.addRange(range);
    this.tableModel.addRange(range);
    
    try
    {
      final Object tag = this.highlighter.addHighlight(range.getStart(), range.getEnd(), HIGHLIGHT_PAINTER);
      this.tagByRange.put(range, tag);
      
      if (this.tracer != null && this.solution != null)
      {
        // The trace entry holds the start, the end and the marked text read from the pane's
        // document. For example, range 10..16 logs "10", "16" and the six characters at offsets 10
        // to 15.
        this.tracer.log(
            "AddRange",
            new String[]
            {
              range.getStart() + "",
              range.getEnd() + "",
              this.sourcePane.getDocument().getText(range.getStart(), range.getEnd() - range.getStart())
            });
      }
    }
    catch (BadLocationException ex) { ex.printStackTrace(); }
    
    // Clearing the selection fires a caret update with dot equal to mark, which disables Add until
    // a new selection is made.
    this.sourcePane.select(0, 0);
  }
  
  private void removeRange(final CharacterRange range)
  {
    this.solution.removeRange(range);
    this.tableModel.removeRange(range);
    
    if (this.tracer != null && this.solution != null)
    {
      // Here the logged text comes from the problem's source string through substring, which takes
      // start and end rather than a length.
      this.tracer.log(
          "RemoveRange",
          new String[]
          {
            range.getStart() + "",
            range.getEnd() + "",
            ((JavaSyntaxProblem)this.solution.getProblem()).getSource().substring(range.getStart(), range.getEnd())
          });
    }
    
    // Taking the tag out of the map removes the highlight for exactly this range and drops its map
    // entry in the same step.
    this.highlighter.removeHighlight(this.tagByRange.remove(range));
    
    // Selecting the removed span shows what was removed. Because the range is no longer in the
    // model, the resulting caret update re-enables Add so the range can be restored.
    this.sourcePane.select(range.getStart(), range.getEnd());
  }
  
  @Override
  public void setSolution(final Solution s)
  {
    System.out.println("JavaSyntaxSolutionEditor.setSolution(" + s + ")");
  
    this.solution = (JavaSyntaxSolution)s;
    
    final JavaSyntaxProblem problem = (JavaSyntaxProblem)this.solution.getProblem();
    this.questionPane.setText(problem.getQuestion());
    
    // All three views are reset before the new source is set, so no tag or row from the previous
    // solution survives.
    this.highlighter.removeAllHighlights();
    this.tagByRange.clear();
    this.tableModel.clear();
    this.sourcePane.setText(problem.getSource());
    
    // Rebuilds table rows and highlights from the solution's ranges without calling addRange,
    // which would add each range to the solution a second time. Each loaded range is still traced
    // as AddRange.
    for (final CharacterRange range : this.solution.getRanges())
    {
      System.out.println(range.getStart() + " ... " + range.getEnd());
      this.tableModel.addRange(range);
      
      try
      {
        final Object tag = this.highlighter.addHighlight(range.getStart(), range.getEnd(), HIGHLIGHT_PAINTER);
        this.tagByRange.put(range, tag);
        
        if (this.tracer != null && this.solution != null)
        {
          this.tracer.log(
              "AddRange",
              new String[]
              {
                range.getStart() + "",
                range.getEnd() + "",
                this.sourcePane.getDocument().getText(range.getStart(), range.getEnd() - range.getStart())
              });
        }
      }
      catch (BadLocationException ex) { ex.printStackTrace(); }
    }
    
    this.revalidate();
  }
  
  @Override
  public Solution getSolution()
  {
    return this.solution;
  }
  
  private final class AddAction extends AbstractAction
  {
    public AddAction()
    {
      this.putValue(NAME, "Add");
      
      // Add is enabled only for a non-empty selection that the table does not already hold,
      // checked as a range from mark to dot.
      JavaSyntaxSolutionEditor.this.sourcePane.addCaretListener(new CaretListener()
      {
        public void caretUpdate(final CaretEvent ev)
        {
          AddAction.this.setEnabled(
              (ev.getDot() - ev.getMark()) != 0 &&
              !JavaSyntaxSolutionEditor.this.tableModel.containsRange(new CharacterRange(ev.getMark(), ev.getDot())));
        }
      });
      
      // The initial state checks only for a non-empty selection. The caret listener takes over on
      // the next caret change.
      this.setEnabled(
          (JavaSyntaxSolutionEditor.this.sourcePane.getCaret().getDot() -
           JavaSyntaxSolutionEditor.this.sourcePane.getCaret().getMark()) != 0);
    }
    
    public void actionPerformed(final ActionEvent ev)
    {
      // Selection start and end come ordered, start never above end, whichever way the user
      // dragged.
      final int start = JavaSyntaxSolutionEditor.this.sourcePane.getSelectionStart();
      final int end = JavaSyntaxSolutionEditor.this.sourcePane.getSelectionEnd();
      
      final CharacterRange range = new CharacterRange(start, end);
      
      JavaSyntaxSolutionEditor.this.addRange(range);
    }
  }
  
  private final class RemoveAction extends AbstractAction
  {
    public RemoveAction()
    {
      this.putValue(NAME, "Remove");
      
      // Remove is enabled exactly while at least one table row is selected.
      JavaSyntaxSolutionEditor.this.table.getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
          {
            public void valueChanged(final ListSelectionEvent ev)
            {
              RemoveAction.this.setEnabled(JavaSyntaxSolutionEditor.this.table.getSelectedRowCount() > 0);
            }
          });
      
      this.setEnabled(JavaSyntaxSolutionEditor.this.table.getSelectedRowCount() > 0);
    }
    
    public void actionPerformed(final ActionEvent ev)
    {
      // All selected rows are turned into ranges before any removal, because each removal shrinks
      // the model and shifts later row indices. For example, with rows 1 and 3 selected, removing
      // row 1 first would turn the old row 3 into row 2.
      final int[] rows = JavaSyntaxSolutionEditor.this.table.getSelectedRows();
      final CharacterRange[] ranges = new CharacterRange[rows.length];
      
      for (int i = 0; i < rows.length; i++) ranges[i] = JavaSyntaxSolutionEditor.this.tableModel.getRange(rows[i]);
      
      for (final CharacterRange range : ranges) JavaSyntaxSolutionEditor.this.removeRange(range);
    }
  }
}
