package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A node in the interval tree of a trace.
 *
 * Besides its child intervals, an interval records nested short intervals
 * and instrumentation that are only accounted for as counts and durations.
 */
public abstract class Interval implements Iterable<Interval> {

    private ArrayList<Interval> children;
    private Interval parent;

    private int threadId;

    private long startTimeStamp;
    private long endTimeStamp;

    /**
     * Nested short intervals are not kept as children; only their number and total time are kept,
     * feeding exclusive duration and branching factor.
     */
    private int nestedShortIntervalCount;
    private long nestedShortIntervalDuration;

    private int exclusiveInstrumentationCount;
    private long exclusiveInstrumentationDuration;

    private int level;
    private int depth;
    private int maxBranchingFactor;
    private boolean bogus;

    /**
     * Nanoseconds per millisecond, for converting the Ns timestamps and durations kept here.
     */
    public static final int NS_PER_MS = 1000000;

    public Interval(Interval parent) {
        this.parent = parent;
        this.children = new ArrayList<>(0);
        this.bogus = false;
    }

    public void setParent(Interval parent) {
        this.parent = parent;
    }

    /**
     * Does not set the child's parent; callers keep both links consistent themselves, as
     * injectModalNodes does.
     */
    public void addChild(Interval child) {
        children.add(child);
    }

    /**
     * Removes only the first child equal to the argument; nothing happens if it is absent.
     */
    public void removeChild(Interval child) {
        children.remove(child);
    }

    protected void removeAllChildren() {
        children.clear();
    }

    public int getChildCount() {
        return children.size();
    }

    public Interval getChild(int index) {
        return children.get(index);
    }

    public int getIndexOfChild(Interval child) {
        return children.indexOf(child);
    }

    public Interval getParent() {
        return parent;
    }

    /**
     * Iterates the live child list, so adding or removing children during iteration throws
     * ConcurrentModificationException.
     */
    @Override
    public final Iterator<Interval> iterator() {
        return children.iterator();
    }

    public void setNestedShortIntervalCount(int count) {
        this.nestedShortIntervalCount = count;
    }

    public int getNestedShortIntervalCount() {
        return this.nestedShortIntervalCount;
    }

    public void setNestedShortIntervalDurationNs(long ns) {
        this.nestedShortIntervalDuration = ns;
    }

    public long getNestedShortIntervalDurationNs() {
        return this.nestedShortIntervalDuration;
    }

    public void setExclusiveInstrumentationCount(int count) {
        this.exclusiveInstrumentationCount = count;
    }

    /**
     * Number of calls to code that was instrumented, but not recorded
     * as intervals in the trace.
     *
     * @return the number of such calls in the hierarchy below this interval
     */
    public int getEndToEndInstrumentationCount() {
        int childrenCount = 0;

        for (Interval child : this) {
            childrenCount += child.getEndToEndInstrumentationCount();
        }

        return this.exclusiveInstrumentationCount + childrenCount;
    }

    /**
     * Like the end-to-end count, but stops at ModalInterval children, so nothing under a modal
     * node is counted.
     */
    public int getInclusiveInstrumentationCount() {
        int childrenCount = 0;

        for (Interval child : this) {
            if (! (child instanceof ModalInterval)) {
                childrenCount += child.getInclusiveInstrumentationCount();
            }
        }

        return this.exclusiveInstrumentationCount + childrenCount;
    }

    public int getExclusiveInstrumentationCount() {
        return this.exclusiveInstrumentationCount;
    }

    public void setExclusiveInstrumentationDurationNs(long ns) {
        this.exclusiveInstrumentationDuration = ns;
    }

    /**
     * Sums this interval and every descendant, including subtrees below ModalInterval nodes.
     */
    public long getEndToEndInstrumentationDurationNs() {
        long childrenDuration = 0;
        for (Interval child : this) {
            childrenDuration += child.getEndToEndInstrumentationDurationNs();
        }

        return this.exclusiveInstrumentationDuration + childrenDuration;
    }

    /**
     * Instrumentation duration of this interval and its children, without
     * descending into hierarchies rooted at modal nodes.
     *
     * @return the aggregate time spent in calls to instrumented code that was
     *      not recorded directly in the trace, excluding children
     *      hierarchies rooted at modal nodes.
     */
    public long getInclusiveInstrumentationDurationNs() {

        long childrenDuration = 0;
        for (Interval child : this) {
            if (! (child instanceof ModalInterval)) {
                childrenDuration += child
                        .getInclusiveInstrumentationDurationNs();
            }
        }

        return this.exclusiveInstrumentationDuration + childrenDuration;
    }

    public long getExclusiveInstrumentationDurationNs() {
        return this.exclusiveInstrumentationDuration;
    }

    public void setStartTimeStampNs(long ns) {
        this.startTimeStamp = ns;
    }

    public void setEndTimeStampNs(long ns) {
        this.endTimeStamp = ns;
    }

    /**
     * One-way: nothing clears the flag, so isClosedInTrace stays false afterwards.
     */
    public void setBogus() {
        this.bogus = true;
    }

    public long getStartTimeStampNs() {
        return this.startTimeStamp;
    }

    public long getEndTimeStampNs() {
        return this.endTimeStamp;
    }

    /**
     * Example: start 1000 and end 4500 give 3500 ns.
     */
    public long getEndToEndDurationNs() {
        return this.endTimeStamp - this.startTimeStamp;
    }

    /**
     * Example: 10 ms end-to-end with 3 ms spent in modal nodes below gives 7 ms.
     */
    public long getInclusiveDurationNs() {
        return getEndToEndDurationNs() - getModalDurationNs();
    }

    /**
     * Each topmost ModalInterval below adds its full end-to-end duration and is not descended
     * into, so modals nested in modals are not counted twice.
     */
    public long getModalDurationNs() {
        long modalDuration = 0;

        for (Interval child : this) {
            if (child instanceof ModalInterval) {
                modalDuration += child.getEndToEndDurationNs();
            } else {
                modalDuration += child.getModalDurationNs();
            }
        }

        return modalDuration;
    }

    /**
     * Example: 10 ms end-to-end, children of 4 and 3 ms, and 1 ms of short intervals give 2 ms.
     */
    public long getExclusiveDurationNs() {
        long childrenDuration = getNestedShortIntervalDurationNs();
        for (Interval child : this) {
            childrenDuration += child.getEndToEndDurationNs();
        }

        return getEndToEndDurationNs() - childrenDuration;
    }

    /**
     * Prints progress to standard output.
     */
    public void injectModalNodes() {
        injectModalNodes(true);
    }

    /**
     * Moves each maximal run of consecutive Dispatch children under one new ModalInterval, keeping
     * the order of everything else, and recurses through the tree. Calling it again wraps each
     * modal's Dispatch children in a further ModalInterval.
     */
    public void injectModalNodes(boolean debug) {
        boolean injected = false;
        ArrayList<Interval> newChildren = new ArrayList<>();

        ModalInterval modal = null;
        Interval firstEpisode = null;
        Interval lastEpisode = null;

        for (Interval child : this) {

            if (child instanceof Dispatch) {
                // A run begins: the modal takes the first episode's thread id and start and stands
                // where that episode stood.
                if (firstEpisode == null) {
                    injected = true;
                    modal = new ModalInterval(this);
                    modal.setThreadId(child.getThreadId());
                    modal.setStartTimeStampNs(child.getStartTimeStampNs());

                    if (debug) {
                        System.out.println(
                                "Inject modal: " + modal
                                + " below "
                                 + this
                                 + " above "
                                 + child);
                    }

                    newChildren.add(modal);

                    firstEpisode = child;
                }

                // The parent link is set here because addChild does not set it.
                modal.addChild(child);
                child.setParent(modal);

                lastEpisode = child;
            } else {

                // A non-Dispatch child ends the run; the modal ends where its last episode ended.
                if (firstEpisode != null) {
                    modal.setEndTimeStampNs(lastEpisode.getEndTimeStampNs());

                    if (debug) {
                        System.out.println(
                                "       done : " + modal
                                + " inclusive="
                                + modal.getInclusiveDurationNs());
                    }

                    firstEpisode = null;
                    lastEpisode = null;
                }
                newChildren.add(child);
            }

            // Recurses on the original child, wherever it now hangs; the modal nodes created here
            // are not themselves visited.
            child.injectModalNodes(debug);
        }

        // Closes a run that reaches the last child.
        if (firstEpisode != null) {
            modal.setEndTimeStampNs(lastEpisode.getEndTimeStampNs());

            if (debug) {
                System.out.println(
                        "       done : " + modal
                        + " inclusive="
                        + modal.getInclusiveDurationNs());
            }
        }

        if (injected) {
            if (debug) {
                System.out.println(
                        "Injected modal(s) below "
                                + this
                                + ", new children will be:");
            }

            for (Interval interval : newChildren) {
                if (debug) {
                    System.out.println(
                            "  " + interval);
                }
            }
        }

        // Replaced only after the loop, since changing children while iterating would throw.
        children = newChildren;
    }

    public void setThreadId(int id) {
        this.threadId = id;
    }

    public int getThreadId() {
        return this.threadId;
    }

    /**
     * Pass 0 for the root; level counts edges from there. Depth is 1 for a leaf, else 1 plus the
     * deepest child; a root-child-grandchild chain gives the root depth 3.
     */
    public final int computeLevelAndDepth(int level) {
        this.level = level;

        int maxChildDepth = 0;

        for (Interval i: this) {
            maxChildDepth = Math.max(maxChildDepth,
                    i.computeLevelAndDepth(level + 1));
        }

        depth = maxChildDepth + 1;

        return depth;
    }

    public final int getLevel() {
        return level;
    }

    public final int getDepth() {
        return depth;
    }

    /**
     * Largest count of direct children plus short intervals on any node reachable without entering
     * a modal node. Modal subtrees are still computed so their own value is set, but do not raise
     * this one.
     */
    public final int computeMaxBranchingFactor() {
        int maxBranchingFactor = children.size() + nestedShortIntervalCount;

        for (Interval child : this) {
            if (! (child instanceof ModalInterval)) {
                maxBranchingFactor = Math.max(maxBranchingFactor,
                        child.computeMaxBranchingFactor());
            } else {
                child.computeMaxBranchingFactor();
            }
        }

        this.maxBranchingFactor = maxBranchingFactor;
        return maxBranchingFactor;
    }

    public int getMaxBranchingFactor() {
        return maxBranchingFactor;
    }

    /**
     * Invokes the appropriate {@code visit()} method on
     * the {@code IntervalVisitor} given as argument.
     *
     * @param v the instance of the {@code IntervalVisitor} that
     *      implements the caller methods
     */
    public abstract void accept(final IntervalVisitor v);

    /**
     * @return the string representing the type of interval represented by
     *      this object
     */
    public abstract String getKind();

    /**
     * @return the name of the interval, e.g. the qualified method name
     *      of a method call, or an empty string if it has none
     */
    public abstract String getName();

    /**
     * Is this a top interval? I.e. a Dispatch, Listener Call, Paint Call,
     * Native Call or InvocationEventHandler whose parent is a modal node.
     */
    public boolean isTopInterval() {
        return ((this instanceof Dispatch ||
                this instanceof ListenerCall ||
                this instanceof PaintCall ||
                this instanceof NativeCall ||
                this instanceof InvocationEventHandler) &&
                this.getParent() instanceof ModalInterval);
    }

    /**
     * Both ends inclusive, so a timestamp equal to start or end matches.
     */
    public boolean contains(long timeStamp) {

        if (timeStamp >= getStartTimeStampNs()
                && timeStamp <= getEndTimeStampNs()) {
            return true;
        }

        return false;
    }

    /**
     * Try to find the container of the interval given its
     * timeStamp.
     * The search for the container follows this convention:
     * the first matching container is returned. If many
     * levels are involved, the deeper match is returned.
     *
     * @param timeStamp the timeStamp of the interval
     * @return the container of the interval, or null if none is found
     */
    public Interval getContainingInterval(final long timeStamp) {
        Interval result = null;

        // Children are searched in list order, so at a boundary shared by siblings the earlier one
        // wins; a timestamp in a gap between children returns this interval.
        for (Interval child : this) {
            if (result == null) {
                result = child.getContainingInterval(timeStamp);
            }
        }

        if (result == null && contains(timeStamp)) {
            result = this;
        }

        return result;
    }

    /**
     * Is the end of this interval explicitly represented in
     * the trace? False if the interval was marked as bogus.
     */
    public boolean isClosedInTrace() {
        return !bogus;
    }
}
