/*
 * Method-call node for listener calls that keeps MethodCall's class.method name, forwards visitors
 * to the ListenerCall overload, and shows its start timestamp with that qualified name in
 * toString.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

public final class ListenerCall extends MethodCall {

    public ListenerCall(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Listener Call";
    }

    @Override
    public String toString() {
        return "ListenerCall@" + getStartTimeStampNs()
                + " (" + getClassName() + "." + getMethodName() + ")";
    }

}
