/*
 * Reuses the text-edit problem form and adds a class-name field at the right end of the form's top
 * row. Both directions of conversion go through TextEditProblem, the superclass's own problem
 * type. The class name is carried alongside, separately from that type.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.instructor.ui.TextEditProblemEditor;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Instructor form for a Java coding problem: the text-edit form plus the class name.
 */
public class JavaCodeProblemEditor extends TextEditProblemEditor
{
  private final JTextField classNameField;

  public JavaCodeProblemEditor()
  {
    this.classNameField = new JTextField(12);
    JPanel classPanel = new JPanel(new BorderLayout());
    classPanel.add(new JLabel("  Class name: "), BorderLayout.WEST);
    classPanel.add(this.classNameField, BorderLayout.CENTER);
    // The name row is the form's top component; the class name goes to its right end.
    ((Container) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH)).add(classPanel, BorderLayout.EAST);
  }

  @Override
  public void clearProblem()
  {
    super.clearProblem();
    // The superclass clears its fields first; then the class field is set to the placeholder
    // "Xxx".
    this.classNameField.setText("Xxx");
  }

  @Override
  public Problem getProblem()
  {
    // Relies on the superclass returning a TextEditProblem. Its fields are copied into a
    // JavaCodeProblem together with the typed class name, which is not checked here.
    TextEditProblem form = (TextEditProblem) super.getProblem();
    return new JavaCodeProblem(form.getQuestion(), this.classNameField.getText(), form.getHeaderCode(),
        form.getFooterCode(), form.getExampleBodyCode(), form.getInitialBodyCode(), form.getName());
  }

  @Override
  public void setProblem(Problem newProblem)
  {
    // Only JavaCodeProblem values are accepted, and any other Problem throws ClassCastException.
    // The problem is split into a TextEditProblem for the inherited fields, and its class name
    // goes to the added field.
    JavaCodeProblem problem = (JavaCodeProblem) newProblem;
    super.setProblem(new TextEditProblem(problem.getQuestion(), problem.getHeaderCode(), problem.getFooterCode(),
        problem.getExampleBodyCode(), problem.getInitialBodyCode(), problem.getName()));
    this.classNameField.setText(problem.getClassName());
  }
}
