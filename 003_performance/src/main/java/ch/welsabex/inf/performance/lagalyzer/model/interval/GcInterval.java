/*
 * Node type for a collection region that forwards visitors to the GcInterval overload, reports
 * kind GC and an empty name, and prints as GC@ plus its start timestamp.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

/**
 * Represents a region in the trace where garbage collection took place.
 */
public final class GcInterval extends Interval {

    public GcInterval(Interval parent) {
        super(parent);
    }

    /**
     * ThreadRun.findStartAndEnd relies on this dispatch to fold GC timestamps into the thread's
     * span.
     */
    @Override
    public void accept(final IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "GC";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String toString() {
        return "GC@" + getStartTimeStampNs();
    }

}
