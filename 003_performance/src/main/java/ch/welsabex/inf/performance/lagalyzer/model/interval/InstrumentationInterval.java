/*
 * Node type for instrumentation whose empty accept means visitors never reach it or anything below
 * it; for example, ThreadRun.findStartAndEnd ignores its timestamps and its subtree when computing
 * the thread span.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

/**
 * Interval that encodes a piece of instrumentation. It does not accept
 * visitors.
 */
public final class InstrumentationInterval extends Interval {

    public InstrumentationInterval(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(final IntervalVisitor v) {}

    @Override
    public String getKind() {
        return "Instrumentation";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String toString() {
        return "Instrumentation@" + getStartTimeStampNs();
    }
}
