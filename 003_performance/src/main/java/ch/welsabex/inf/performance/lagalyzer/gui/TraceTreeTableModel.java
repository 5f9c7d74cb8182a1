/*
 * Adapts the current trace to a SwingX tree table. A private placeholder object is the root, its
 * children are the trace's thread runs in the order the trace yields them, and below those each
 * Interval supplies its own children. The runs are copied into a list whenever the application
 * reports a new trace, and fireNewRoot makes attached views reload the whole tree.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.util.ArrayList;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The interval trees of the current trace under a hidden root, whose children are the thread
 * runs. Its one column is the tree column, whose value is the interval itself.
 */
public final class TraceTreeTableModel extends AbstractTreeTableModel {

    private final ArrayList<ThreadRun> threadRuns = new ArrayList<ThreadRun>();

    public TraceTreeTableModel() {
        // A fresh Object serves as the root and is recognised only by identity in the methods
        // below, so it is never cast to Interval.
        super(new Object());
        Application.getInstance().addApplicationListener(new ApplicationListener() {
            public void traceChanged(final Trace trace) {
                // The list is cleared first, so a null trace leaves the root with no children.
                threadRuns.clear();
                if (trace != null) {
                    for (final ThreadRun run : trace.getThreadRuns()) {
                        threadRuns.add(run);
                    }
                }
                modelSupport.fireNewRoot();
            }

            public void selectedIntervalChanged(final Interval interval) {
            }
        });
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(final int column) {
        return "Interval";
    }

    public Object getValueAt(final Object node, final int column) {
        // The node itself is the value, which leaves its display to the table's renderer.
        return node;
    }

    public Object getChild(final Object parent, final int index) {
        return parent == getRoot() ? threadRuns.get(index) : ((Interval) parent).getChild(index);
    }

    public int getChildCount(final Object parent) {
        return parent == getRoot() ? threadRuns.size() : ((Interval) parent).getChildCount();
    }

    public int getIndexOfChild(final Object parent, final Object child) {
        if (parent == getRoot()) {
            // Gives -1 for an object not among the thread runs, as indexOf does.
            return threadRuns.indexOf(child);
        }
        return ((Interval) parent).getIndexOfChild((Interval) child);
    }
}
