/*
 * Method-call node for native calls; visitors go to the NativeCall overload, it names itself
 * class.method, and isTopInterval treats it as top when its parent is a ModalInterval.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

public final class NativeCall extends MethodCall {

    public NativeCall(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Native Call";
    }

    @Override
    public String toString() {
        return "NativeCall@" + getStartTimeStampNs()
                + " (" + getClassName() + "." + getMethodName() + ")";
    }

}
