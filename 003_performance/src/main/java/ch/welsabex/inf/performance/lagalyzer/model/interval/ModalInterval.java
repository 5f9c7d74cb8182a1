package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

/**
 * Represents a conventional node that is injected in a trace so as to
 * group together a run of consecutive Dispatch episodes among siblings.
 *
 * <p>
 * The thread id and start time of a modal node are those of the first child
 * episode, but its endTimeStamp is that of the end of the last child episode.
 * </p>
 */
public final class ModalInterval extends Interval {

    /**
     * Created by Interval.injectModalNodes, which sets its thread id, start and end from its
     * episodes and moves the episodes under it.
     */
    public ModalInterval(Interval parent) {
        super(parent);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Modal";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String toString() {
        return "Modal@" + getStartTimeStampNs();
    }

}
