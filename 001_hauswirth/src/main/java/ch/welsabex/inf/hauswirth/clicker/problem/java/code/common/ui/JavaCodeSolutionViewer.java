/*
 * Shows one submitted body of Java code on a background tinted by the viewer's hue, with the
 * number of compile errors to its left. setSolution fills the code area and the error label. Both
 * setSolution and setHue recolor the background through updateHues, so the tint holds whichever
 * call comes first.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model.JavaCompilationAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class JavaCodeSolutionViewer extends SolutionViewer
{
	private static final Font FONT = new Font(Font.MONOSPACED, Font.BOLD, 20);

	private final RSyntaxTextArea bodyCodeArea;
	private final JLabel errorLabel;
	private int hue;
	
	public JavaCodeSolutionViewer()
	{
		super();
		setLayout(new BorderLayout());
		bodyCodeArea = new RSyntaxTextArea();
		configure(bodyCodeArea);
		bodyCodeArea.setText("");
		add(bodyCodeArea, BorderLayout.CENTER);
		errorLabel = new JLabel();
		add(errorLabel, BorderLayout.WEST);
	}

	private void configure(final RSyntaxTextArea textArea)
	{
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
		textArea.setSyntaxEditingStyle("text/java");
		textArea.setRoundedSelectionEdges(false);
		textArea.setAntiAliasingEnabled(true);
		textArea.setLineWrap(false);
		textArea.setHighlightCurrentLine(false);
	}

	@Override
	public void setHue(final int hue)
	{
		this.hue = hue;
		updateHues();
	}
	
	@Override
	public void setSolution(final Solution s)
	{
		final JavaCodeSolution solution = (JavaCodeSolution)s;
		final JavaCodeProblem problem = (JavaCodeProblem)solution.getProblem();
		bodyCodeArea.setText(solution.getBodyCode());
		final int errorCount;
		// With the LB1 environment variable set, the header, body and footer are compiled afresh
		// for each solution shown; otherwise the count stored in the solution is used.
		if (System.getenv("LB1") != null) errorCount = JavaCompilationAdapter.compile(problem.getClassName(), problem.getHeaderCode(), solution.getBodyCode(), problem.getFooterCode());
		else errorCount = solution.getErrorCount();
		// For a count of 3 the label reads a bold 3 followed by errors; the word stays plural for
		// 1.
		errorLabel.setText("<html><b>" + errorCount + "</b> errors");
		updateHues();
		revalidate();
		repaint();
	}

	private void updateHues()
	{
		// Only the hue varies; the other two components are fixed, so viewers differ only in tint.
		final Color paperColor = new Color(Colors.hsbToRgb(Colors.createHsb(hue, 40, 255)));
		bodyCodeArea.setBackground(paperColor);
	}
}
