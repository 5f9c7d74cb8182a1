/*
 * Swing panel for editing a regular expression problem. setProblem copies a problem's name, text
 * and pattern into three fields, getProblem builds a new problem from whatever the fields hold,
 * and clearProblem empties them.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Instructor form for a regular expression problem: name, text and pattern. The pattern must
 * compile and match the text, since the example solution is its first match; the form does not
 * check that.
 */
public final class RegularExpressionProblemEditor extends ProblemEditor {

	private final JTextField nameField = new JTextField(30);
	private final JTextField textField = new JTextField(30);
	private final JTextField patternField = new JTextField(30);

	public RegularExpressionProblemEditor() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagConstraints gbc = new GridBagConstraints();
		// Each row puts a label in column 0 with weight 0 and its field in column 1 with weight 1,
		// so any extra width goes only to the fields, which fill it horizontally.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		String[] labels = { "Name: ", "Text: ", "Pattern: " };
		JTextField[] fields = { nameField, textField, patternField };
		for (int i = 0; i < fields.length; i++) {
			gbc.gridy = i;
			gbc.gridx = 0;
			gbc.weightx = 0;
			add(new JLabel(labels[i]), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1;
			add(fields[i], gbc);
		}
	}

	@Override
	public void clearProblem() {
		nameField.setText("");
		textField.setText("");
		patternField.setText("");
	}

	@Override
	public void setProblem(Problem p) {
		// The cast throws ClassCastException for any other problem type.
		RegularExpressionProblem problem = (RegularExpressionProblem) p;
		nameField.setText(problem.getName());
		textField.setText(problem.getText());
		patternField.setText(problem.getPattern());
	}

    @Override
    public Problem getProblem() {
        // The constructor takes text, pattern and name in that order, not in the on-screen order.
        return new RegularExpressionProblem(textField.getText(), patternField.getText(), nameField.getText());
    }
}
