/*
 * Marks an interval node that injectModalNodes groups with consecutive Dispatch siblings under a
 * ModalInterval; it forwards visitors to their Dispatch overload and has an empty name.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

public final class Dispatch extends Interval {

    public Dispatch(Interval parent) {
        super(parent);
    }

    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Dispatch";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String toString() {
        return "Dispatch@" + getStartTimeStampNs();
    }

}
