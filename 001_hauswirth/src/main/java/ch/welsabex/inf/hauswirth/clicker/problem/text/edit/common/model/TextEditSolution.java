package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TextEditSolution extends AbstractSolution {

	private final ArrayList<Edit> edits=new ArrayList<Edit>();

	/**
	 * Starts the log by recording each body character as a typed edit at caret 0. An empty body
	 * starts with no edits.
	 */
	public TextEditSolution(TextEditProblem problem,String body) {
		super(problem);
		int caretId=0;
		// every character of the initial body is recorded as a typed character
		for(int i=0;i<body.length();i++) {
			edits.add(new TypedCharEdit(caretId,body.charAt(i)));
		}
	}

	public final void appendEdit(Edit edit) {
		edits.add(edit);
	}

	/**
	 * Returns the live list itself, so changes made by callers change this solution.
	 */
	public final ArrayList<Edit> getEdits() {
		return edits;
	}

	/**
	 * The text the edits give when replayed on a fresh editor after one caret creation, as the
	 * viewer replays them.
	 */
	private String getResultingText() {
		LocalEditor editor = new LocalEditor();
		editor.perform(new CaretCreationEdit());
		for (Edit edit : edits) {
			editor.perform(edit);
		}
		return editor.getModel().getText();
	}

	/**
	 * Solutions are equal when their edits give the same text.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof TextEditSolution
				&& ((TextEditSolution) other).getResultingText().equals(getResultingText());
	}

	@Override
	public int hashCode() {
		return getResultingText().hashCode();
	}

}
