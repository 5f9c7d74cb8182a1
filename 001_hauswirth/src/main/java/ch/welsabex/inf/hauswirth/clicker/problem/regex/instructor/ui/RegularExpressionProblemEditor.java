package ch.welsabex.inf.hauswirth.clicker.problem.regex.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;

/**
 * All three overrides ignore their input, and getProblem always returns null.
 */
public final class RegularExpressionProblemEditor extends ProblemEditor {

	@Override
	public void clearProblem() {
		
	}

	@Override
	public void setProblem(Problem p) {
		
	}

    @Override
    public Problem getProblem() {
        return null;
    }
}
