/*
 * Method-call node for paint calls that forwards visitors to the PaintCall overload, keeps the
 * class.method name, and counts as a top interval when placed directly under a ModalInterval.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

public final class PaintCall extends MethodCall {

    public PaintCall(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Paint Call";
    }

    @Override
    public String toString() {
        return "PaintCall@" + getStartTimeStampNs()
                + " (" + getClassName() + "." + getMethodName() + ")";
    }

}
