/*
 * Form in which an instructor defines a text-edit problem: a name, a question, header and footer
 * code, an example body shown between them, and an initial body. setProblem copies a
 * TextEditProblem's six fields into the widgets, getProblem builds a new TextEditProblem from
 * their current text, and clearProblem fills them with starter text. The widgets are created once
 * in the constructor and afterwards only their text changes.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class TextEditProblemEditor extends ProblemEditor
{
  private static final Font FONT = new Font("Monospaced", Font.BOLD, 20);
  
  private final JTextField nameField;
  private final JTextPane questionField;
  private final RSyntaxTextArea headerCodeArea;
  private final RSyntaxTextArea footerCodeArea;
  private final RSyntaxTextArea exampleBodyCodeArea;
  private final RSyntaxTextArea initialBodyCodeArea;
  
  public TextEditProblemEditor()
  {
    this.setLayout(new BorderLayout(5, 5));
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel namePanel = new JPanel(new BorderLayout());
    namePanel.add(new JLabel("Name: "), BorderLayout.WEST);
    this.nameField = new JTextField();
    namePanel.add(this.nameField, BorderLayout.CENTER);
    this.add(namePanel, BorderLayout.NORTH);
    
    JPanel top = new JPanel(new BorderLayout(5,5));
    
    JPanel topInner = new JPanel(new BorderLayout(5,5));
    // A plain JTextPane, so getProblem passes on whatever text it holds; the student editor later
    // prefixes that question with "<html>".
    this.questionField = new JTextPane();
    topInner.add(this.questionField, BorderLayout.SOUTH);
    top.add(topInner, BorderLayout.NORTH);
    
    // Header, example body and footer are stacked to read as one source file; only the example
    // body scrolls, at a preferred 500 by 250 size, while header and footer take their preferred
    // height.
    JPanel codePanel = new JPanel(new BorderLayout());
    this.headerCodeArea = new RSyntaxTextArea();
    configure(this.headerCodeArea);
    this.headerCodeArea.setText("");
    codePanel.add(this.headerCodeArea, BorderLayout.NORTH);
    
    this.exampleBodyCodeArea = new RSyntaxTextArea();
    configure(this.exampleBodyCodeArea);
    RTextScrollPane scrollPane = new RTextScrollPane(this.exampleBodyCodeArea, true);
    scrollPane.setPreferredSize(new Dimension(500, 250));
    this.exampleBodyCodeArea.setText("");
    scrollPane.setLineNumbersEnabled(false);
    codePanel.add(scrollPane, BorderLayout.CENTER);
    
    this.footerCodeArea = new RSyntaxTextArea();
    configure(this.footerCodeArea);
    this.footerCodeArea.setText("");
    codePanel.add(this.footerCodeArea, BorderLayout.SOUTH);

    top.add(codePanel, BorderLayout.CENTER);
    this.add(top, BorderLayout.CENTER);

    // The initial body sits apart at the bottom of the form, outside the stacked code preview.
    this.initialBodyCodeArea = new RSyntaxTextArea();
    configure(this.initialBodyCodeArea);
    this.add(this.initialBodyCodeArea, BorderLayout.SOUTH);    
  }

  /**
   * Gives each of the four code areas the same 14-point monospaced font and Java highlighting;
   * line wrap is off so code lines keep their layout.
   */
  private void configure(RSyntaxTextArea textArea)
  {
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 14));
    textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
    textArea.setRoundedSelectionEdges(false);
    textArea.setAntiAliasingEnabled(true);
    textArea.setLineWrap(false);
    textArea.setHighlightCurrentLine(false);
  }
  
  @Override
  public void clearProblem()
  {
    this.nameField.setText("NewProblem");
    this.questionField.setText("Enter question here");
    // The starter header opens a class and the footer closes it, so header, body and footer
    // together form one class.
    this.headerCodeArea.setText("public class Xxx {");
    this.footerCodeArea.setText("}");
    this.exampleBodyCodeArea.setText("\t// provide example solution here");
    this.initialBodyCodeArea.setText("\t");
  }

  @Override
  public Problem getProblem()
  {
    // Argument order is question, header, footer, example body, initial body, name, which differs
    // from the widget order, so a swap here would mix up fields without any error.
    return new TextEditProblem(this.questionField.getText(), this.headerCodeArea.getText(), this.footerCodeArea.getText(), this.exampleBodyCodeArea.getText(), this.initialBodyCodeArea.getText(), this.nameField.getText());
  }

  @Override
  public void setProblem(Problem newProblem)
  {
    // Any Problem other than a TextEditProblem throws ClassCastException before any field is
    // changed.
    TextEditProblem problem = (TextEditProblem)newProblem;
    this.nameField.setText(problem.getName());
    this.questionField.setText(problem.getQuestion());
    this.headerCodeArea.setText(problem.getHeaderCode());
    this.footerCodeArea.setText(problem.getFooterCode());
    this.exampleBodyCodeArea.setText(problem.getExampleBodyCode());
    this.initialBodyCodeArea.setText(problem.getInitialBodyCode());
  }
}
