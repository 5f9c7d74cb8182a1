/*
 * Holds one Java coding exercise: the question text, a class name, and header and footer code that
 * surround the code the student writes, plus a starting body and an example body.
 * createEmptySolution and getExampleSolution wrap the starting body and the example body in new
 * JavaCodeSolution objects. JavaCodeSolution later compiles header, body and footer under the
 * class name to count errors.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

public final class JavaCodeProblem extends AbstractProblem {

	private final String question;
	private final String className;
	private final String headerCode;
	private final String footerCode;
	private final String initialBodyCode;
	private final String exampleBodyCode;

	/**
	 * The example body comes before the initial body in this parameter list, which is the reverse
	 * of the field order below. A caller that swaps the two arguments swaps what the blank
	 * solution and the example solution contain.
	 */
	public JavaCodeProblem(final String question, final String className, final String headerCode, final String footerCode,
			final String exampleBodyCode, final String initialBodyCode, final String name) {
		super(name);
		this.question=question;
		this.className=className;
		this.headerCode=headerCode;
		this.footerCode=footerCode;
		this.initialBodyCode=initialBodyCode;
		this.exampleBodyCode=exampleBodyCode;
	}

	@Override
	public String getQuestion() {
		return question;
	}

	public String getClassName() {
		return className;
	}

	public String getHeaderCode() {
		return headerCode;
	}

	public String getFooterCode() {
		return footerCode;
	}

	public String getInitialBodyCode() {
		return initialBodyCode;
	}

	public String getExampleBodyCode() {
		return exampleBodyCode;
	}

	@Override
	public Solution createEmptySolution() {
		return new JavaCodeSolution(this, initialBodyCode);
	}

	@Override
	public boolean hasExampleSolution() {
		return true;
	}

	@Override
	public Solution getExampleSolution() {
		return new JavaCodeSolution(this, exampleBodyCode);
	}

	@Override
	public ProblemType getProblemType() {
		return JavaCodeProblemType.getInstance();
	}

	@Override
	public boolean hasUniqueSolution() {
		return false;
	}

}
