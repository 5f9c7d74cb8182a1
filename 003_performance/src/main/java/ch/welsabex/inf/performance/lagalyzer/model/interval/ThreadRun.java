/*
 * Root of one thread's interval tree: it has no parent, names itself T plus the thread id, and can
 * derive its own span. findStartAndEnd walks the tree with a local visitor whose min and max
 * fields accumulate over the start and end of every reachable node, then stores them as this
 * root's start and end. Nodes whose accept does nothing, such as InstrumentationInterval, are
 * skipped along with their subtrees. The root's own stored timestamps are never read, so a
 * repeated call recomputes the span from the descendants alone.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;

/**
 * The root node of a tree encoding of an interval trace structure.
 *
 * Its start and end can be computed with {@code findStartAndEnd()}
 * from the intervals it contains.
 */
public final class ThreadRun extends Interval {

    public ThreadRun() {
        super(null);
    }

    public void findStartAndEnd() {
        final class MyIntervalVisitor implements IntervalVisitor {

            // start from the extremes so that any visited timestamp replaces them
            private long earliest = Long.MAX_VALUE;
            private long latest = Long.MIN_VALUE;

            /**
             * The root's visit only recurses, so timestamps stored on the root by an earlier call
             * cannot feed back into the result.
             */
            @Override
            public void visit(ThreadRun p) {
                for (Interval child : p) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(Dispatch i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(ListenerCall i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(NativeCall i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(PaintCall i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(InvocationEventHandler i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(ModalInterval i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            @Override
            public void visit(GcInterval i) {
                update(i);

                for (Interval child : i) {
                    child.accept(this);
                }
            }

            /**
             * Both ends go into both extremes, so a reversed interval such as start 50, end 20
             * still yields earliest 20 and latest 50.
             */
            private void update(Interval i) {
                latest = Math.max(latest, i.getStartTimeStampNs());
                latest = Math.max(latest, i.getEndTimeStampNs());
                earliest = Math.min(earliest, i.getStartTimeStampNs());
                earliest = Math.min(earliest, i.getEndTimeStampNs());
            }
        }

        MyIntervalVisitor v = new MyIntervalVisitor();
        v.visit(this);

        // With no reachable intervals the fields keep their seeds, so the start becomes
        // Long.MAX_VALUE and the end Long.MIN_VALUE, leaving the stored end before the start.
        setStartTimeStampNs(v.earliest);
        setEndTimeStampNs(v.latest);
    }

    @Override
    public void accept(IntervalVisitor v) {
        v.visit(this);
    }

    @Override
    public String getKind() {
        return "Thread";
    }

    @Override
    public String getName() {
        return "T" + getThreadId();
    }

    @Override
    public String toString() {
        return "ThreadRun@" + getStartTimeStampNs();
    }

}
