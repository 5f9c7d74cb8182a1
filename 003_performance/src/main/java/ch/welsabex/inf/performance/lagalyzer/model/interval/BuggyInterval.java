package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

/**
 * Roughly similar to a {@code MethodCall}, but it does not accept visitors.
 */
public final class BuggyInterval extends MethodCall {

    public BuggyInterval(Interval parent) {
        super(parent);
    }

    /**
     * Empty, so a visitor never sees this interval and never reaches its children through it.
     */
    @Override
    public void accept(IntervalVisitor v) {}

    @Override
    public String getKind() {
        return "BuggyInterval";
    }

    @Override
    public String toString() {
        return "BuggyInterval@" + getStartTimeStampNs();
    }

}
