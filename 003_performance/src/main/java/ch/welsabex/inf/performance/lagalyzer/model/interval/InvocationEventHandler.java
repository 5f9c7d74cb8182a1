/*
 * Method-call node whose name is only the class name, unlike MethodCall's class.method default;
 * visitors reach the InvocationEventHandler overload, and isTopInterval counts it as top under a
 * ModalInterval parent.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

public final class InvocationEventHandler extends MethodCall {

    public InvocationEventHandler(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Invocation Event Handler";
    }

    @Override
    public String toString() {
        return "InvocationEventHandler@" + getStartTimeStampNs()
                + " (" + getClassName() + ")";
    }

    @Override
    public String getName() {
        return getClassName();
    }

}
