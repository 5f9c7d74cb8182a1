/*
 * Describes one typing question: a Java source text, the character range [begin,end) of the
 * expression to be typed, and the expected answer, which is either a type name or the verdict that
 * the expression is illegal. Each public constructor passes to the private one. It sets legal=true
 * exactly when a type string is supplied, and it validates the range. The shared problem type
 * supplies the editors and viewers. createEmptySolution and getExampleSolution hand out
 * JavaTypingSolution objects bound to this problem.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

public final class JavaTypingProblem extends AbstractProblem {
    private final String source;
    private final int begin;
    private final int end;
    private final String type;
    private final boolean legal;

    public JavaTypingProblem(String source, int begin, int end, String type, String name) {
        this(source, begin, end, true, type, name);
    }

    public JavaTypingProblem(String source, int begin, int end, String name) {
        // Illegal problems store an empty type, so their example solution also carries an empty
        // type.
        this(source, begin, end, false, "", name);
    }

    public JavaTypingProblem(String source, String type, String name) {
        // Covers the whole source, so an empty source gives begin 0 and end 0, which the range
        // check below rejects.
        this(source, 0, source.length(), true, type, name);
    }

    public JavaTypingProblem(String source, String name) {
        this(source, 0, source.length(), false, "", name);
    }

    private JavaTypingProblem(String source, int begin, int end, boolean legal, String type, String name) {
        super(name);

        if (source==null)
            throw new IllegalArgumentException("source==null");

        // The range must be non-empty and inside the text, with end exclusive: for a 5-character
        // source, 0..5 passes, while 2..2 and 0..6 throw.
        if (begin<0 || begin>=end || end>source.length())
            throw new IllegalArgumentException("[begin,end] out of range");

        if (type==null)
            throw new IllegalArgumentException("type==null");

        this.source = source;
        this.begin = begin;
        this.end = end;
        this.legal = legal;
        this.type = type;
    }

    public ProblemType getProblemType() {
        return JavaTypingProblemType.getInstance();
    }

    public String getSource() {
        return source;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public String getType() {
        return type;
    }

    public boolean isLegal() {
        return legal;
    }


    public Solution createEmptySolution() {
        return new JavaTypingSolution(this);
    }

    public boolean hasExampleSolution() {
        return true;
    }

    public Solution getExampleSolution() {
        // The expected answer copies the problem's own flag and type, so an illegal problem yields
        // legal=false with type "".
        return new JavaTypingSolution(this,legal,type);
    }

    public boolean hasUniqueSolution() {
        return true;
    }


    /**
     * Equality needs the superclass to agree and all five fields to match; hashCode mixes the same
     * fields, so equal problems get equal hashes.
     */
    public boolean equals(Object other) {
        if (
                super.equals(other)
                &&
                other instanceof JavaTypingProblem
                &&
                ((JavaTypingProblem) other).source.equals(source)
                &&
                ((JavaTypingProblem) other).begin==begin
                &&
                ((JavaTypingProblem) other).end==end
                &&
                ((JavaTypingProblem) other).type.equals(type)
                &&
                ((JavaTypingProblem) other).legal==legal
        )
            return true;
        else
            return false;
    }

    public int hashCode() {
        return
            super.hashCode()
            ^
            source.hashCode()
            ^
            begin
            ^
            end
            ^
            type.hashCode()
            ^
            (legal ? 1 : 0)
        ;
    }
}
