/*
 * Holds one student answer to a JavaTypingProblem: whether the expression is judged legal, and the
 * type that was typed. Both fields are mutable, so the editor can update them while the student
 * works. The one-argument constructor starts as legal with an empty type.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

public final class JavaTypingSolution extends AbstractSolution {
    private boolean legal;
    private String type;

    public JavaTypingSolution(JavaTypingProblem problem, boolean legal, String type) {
        super(problem);
        if (type==null)
            throw new IllegalArgumentException("type==null");
        this.legal = legal;
        this.type = type;
    }

    public JavaTypingSolution(JavaTypingProblem problem) {
        super(problem);
        this.legal = true;
        this.type = "";
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }

    public boolean isLegal() {
        return legal;
    }

    /**
     * Unlike the constructor, this does not reject null.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
