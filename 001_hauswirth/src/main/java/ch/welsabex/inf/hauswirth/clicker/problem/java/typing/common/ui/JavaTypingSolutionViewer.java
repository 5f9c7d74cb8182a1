/*
 * Read-only display of one submitted answer, made of a non-editable type field and disabled
 * Legal/Illegal radio buttons. setSolution shows the type only for legal answers. setHue tints the
 * field's background, and the stored hue is what updateHues uses to compute the color.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingSolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class JavaTypingSolutionViewer extends SolutionViewer {
    private static final Font FONT = new Font("Monospaced", Font.BOLD, 20);

	/**
	 * Stays 0 until setHue is called; the field keeps its default background until then.
	 */
	private int hue;
	private final JTextField typeField;
	private final JRadioButton typeCorrectButton;
	private final JRadioButton typeErrorButton;
	
	public JavaTypingSolutionViewer() {
		setLayout(new BorderLayout());
		typeField = new JTextField(12);
		typeField.setEditable(false);
        typeField.setFont(FONT);
		add(typeField, BorderLayout.CENTER);
		ButtonGroup bg = new ButtonGroup();
		JPanel buttons = new JPanel();
		typeErrorButton = new JRadioButton("Illegal");
		typeErrorButton.setEnabled(false);
		buttons.add(typeErrorButton);
		bg.add(typeErrorButton);
		typeCorrectButton = new JRadioButton("Legal");
		typeCorrectButton.setEnabled(false);
		buttons.add(typeCorrectButton);
		bg.add(typeCorrectButton);
		add(buttons, BorderLayout.WEST);
	}
	
	public void setHue(int hue) {
		this.hue = hue;
		updateHues();
	}
	
	/**
	 * Legal/Illegal follows the solution's legal flag.
	 */
	public void setSolution(Solution s) {
		JavaTypingSolution solution = (JavaTypingSolution)s;
		String type = solution.getType();
		// An illegal answer may still carry a type typed before Illegal was chosen; showing an
		// empty field hides it.
		if(!solution.isLegal()) {
			typeField.setText("");
			typeCorrectButton.setSelected(false);
			typeErrorButton.setSelected(true);
		} else {
			typeField.setText(type);
			typeCorrectButton.setSelected(true);
			typeErrorButton.setSelected(false);
		}
	}

	private void updateHues() {
		// Only the hue varies; the other two HSB arguments are fixed, and the result is converted
		// to RGB for the background.
		Color paperColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255)));
		typeField.setBackground(paperColor);
	}
}
