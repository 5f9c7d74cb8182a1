/*
 * Lets a student edit the body of a Java code problem between fixed, read-only header and footer
 * code, shown under the question text. The constructor stacks the question above a panel holding
 * the header area, a scrollable editable body area and the footer area, all styled by configure.
 * setSolution fills these from the solution and its problem. A document listener then copies every
 * edit of the body back into that same solution, and logs it to the tracer when one is given.
 * getSolution returns the object the listener keeps current.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class JavaCodeSolutionEditor extends SolutionEditor
{
	private static final Font FONT = new Font(Font.MONOSPACED, Font.BOLD, 20);

	private final QuestionPane questionField;
	private final RSyntaxTextArea headerCodeArea;
	private final RSyntaxTextArea bodyCodeArea;
	private final RSyntaxTextArea footerCodeArea;
	/**
	 * Set only by setSolution; the body listener writes into it, so it must be set before the body
	 * text is edited.
	 */
	private JavaCodeSolution solution;

	public JavaCodeSolutionEditor(final Tracer tracer)
	{
		super();
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		final JPanel top = new JPanel(new BorderLayout(5, 5));
		questionField = new QuestionPane();
		top.add(questionField, BorderLayout.NORTH);

		final JPanel p = new JPanel(new BorderLayout());
		headerCodeArea = new RSyntaxTextArea();
		configure(headerCodeArea);
		headerCodeArea.setText("");
		headerCodeArea.setEditable(false);
		// Giving the read-only area the panel's background sets it apart from the editable body.
		headerCodeArea.setBackground(p.getBackground());
		p.add(headerCodeArea, BorderLayout.NORTH);

		bodyCodeArea = new RSyntaxTextArea();
		configure(bodyCodeArea);
		final RTextScrollPane scrollPane = new RTextScrollPane(bodyCodeArea, true);
		scrollPane.setPreferredSize(new Dimension(500, 250));
		bodyCodeArea.setText("");
		scrollPane.setLineNumbersEnabled(false);
		p.add(scrollPane, BorderLayout.CENTER);

		footerCodeArea = new RSyntaxTextArea();
		configure(footerCodeArea);
		footerCodeArea.setText("");
		footerCodeArea.setEditable(false);
		footerCodeArea.setBackground(p.getBackground());
		p.add(footerCodeArea, BorderLayout.SOUTH);
		top.add(p, BorderLayout.CENTER);
		
		add(top, BorderLayout.CENTER);

		// Registered after the constructor's setText calls; each insert, remove or attribute
		// change pushes the full body text into the solution and logs it under a label for that
		// kind of event.
		bodyCodeArea.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(final DocumentEvent e)
			{
				solution.setBodyCode(bodyCodeArea.getText());
				if (tracer != null) tracer.log("BodyCodeInsert", bodyCodeArea.getText());
			}

			@Override
			public void changedUpdate(final DocumentEvent e)
			{
				solution.setBodyCode(bodyCodeArea.getText());
				if (tracer != null) tracer.log("BodyCodeChange", bodyCodeArea.getText());
			}

			@Override
			public void removeUpdate(final DocumentEvent e)
			{
				solution.setBodyCode(bodyCodeArea.getText());
				if (tracer != null) tracer.log("BodyCodeRemove", bodyCodeArea.getText());
			}
		});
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
	public void setSolution(final Solution s)
	{
		// Assigned before the text areas are filled, because setting the body text below fires the
		// document listener, which writes into this solution.
		solution = (JavaCodeSolution)s;
		final JavaCodeProblem problem = (JavaCodeProblem)solution.getProblem();
		questionField.setText("<html>" + problem.getQuestion());
		headerCodeArea.setText(problem.getHeaderCode());
		footerCodeArea.setText(problem.getFooterCode());
		bodyCodeArea.setText(solution.getBodyCode());
		revalidate();
	}
	
	@Override
	public Solution getSolution()
	{
		return solution;
	}
}
