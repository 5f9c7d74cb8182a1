package ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model.JavaCompilationAdapter;

public class JavaCodeSolution extends AbstractSolution {

	private String body;
	private transient boolean checked;
	private transient int errorCount;

	public JavaCodeSolution(final JavaCodeProblem problem, final String body) {
		super(problem);
		this.body=body;
	}

	public final void setBodyCode(final String body){
		this.body=body;
		checked=false;
	}

	public final String getBodyCode(){
		return body;
	}

	/**
	 * Compiles header, body and footer on the first call after the body is set and then reuses the
	 * count; both cache fields are transient, so a deserialized solution compiles again.
	 */
	public final int getErrorCount(){
		if(!checked){
			final JavaCodeProblem p=(JavaCodeProblem)getProblem();
			errorCount=JavaCompilationAdapter.compile(p.getClassName(), p.getHeaderCode(), body, p.getFooterCode());
			checked=true;
		}
		return errorCount;

	}



}
