/*
 * Builds the timeline view of the current trace and rebuilds it whenever the application reports a
 * new trace. showTrace creates one TimeAxis spanning the trace and shares it among the ruler, the
 * sample lanes and every thread tab, so a zoom on that axis repaints them all through their
 * listeners. Each tab holds an IntervalTimeline that paints one thread's interval tree as nested
 * bars and turns a left click into the application's selected interval. A change of selection
 * repaints the tabs so the red outline follows it.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;
import ch.welsabex.inf.performance.util.Listener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The timeline of the current trace: a time ruler and the sample lanes on top, one tab of
 * interval bars per thread, and the count of episodes over the latency bound at the bottom.
 */
public final class ThreadTabTracePanel extends JPanel {

    /**
     * Height in pixels of one nesting level: painting puts level n at y = n × 14, and clicks map
     * back by dividing y by it, so both depend on this one value.
     */
    private static final int ROW_HEIGHT = 14;

    private final JPanel top;
    private final SampleTimeline sampleTimeline;
    private final JTabbedPane tabs;
    /**
     * Each trace gets a ruler bound to its own axis; the field is null while no trace is shown.
     */
    private TimeAxisView ruler;

    public ThreadTabTracePanel() {
        super(new BorderLayout());
        top = new JPanel(new BorderLayout());
        sampleTimeline = new SampleTimeline();
        top.add(sampleTimeline, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        tabs = new JTabbedPane();
        add(tabs, BorderLayout.CENTER);
        add(new LatencyBoundStatusField(), BorderLayout.SOUTH);
        // The window lays its panels out once, before any trace, so room is kept for the tabs.
        setPreferredSize(new Dimension(600, 250));

        // The listener is registered with the application singleton and is not removed here, so
        // the panel stays referenced by the application.
        Application.getInstance().addApplicationListener(new ApplicationListener() {
            public void traceChanged(final Trace trace) {
                showTrace(trace);
            }

            public void selectedIntervalChanged(final Interval interval) {
                // Repainting the tab pane repaints the visible timeline, which reads the selected
                // interval on every paint.
                tabs.repaint();
            }
        });
    }

    private void showTrace(final Trace trace) {
        // The old ruler is removed first, because a new one is added at the north of top for each
        // trace.
        if (ruler != null) {
            top.remove(ruler);
            ruler = null;
        }
        tabs.removeAll();
        if (trace == null) {
            // With no trace the sample lanes are cleared and neither a ruler nor any tabs remain.
            sampleTimeline.set(null, null, null);
            return;
        }
        final TimeAxis axis = new TimeAxis(trace.getEarliestTimeStampNs(),
            trace.getEarliestTimeStampNs(), trace.getLatestTimeStampNs());
        ruler = new TimeAxisView(axis);
        ruler.setPreferredSize(new Dimension(100, 20));
        top.add(ruler, BorderLayout.NORTH);
        sampleTimeline.set(trace.getStackTracePointList(), axis, null);
        // Tabs follow getThreadIds, in ascending id order. Each run whose depth equals the trace's
        // maximum selects its tab, so the last such thread ends up selected.
        for (final int threadId : trace.getThreadIds()) {
            final ThreadRun run = trace.getThreadRun(threadId);
            tabs.addTab("T" + threadId, new JScrollPane(new IntervalTimeline(run, axis)));
            if (run.getDepth() == trace.getMaxDepth()) {
                tabs.setSelectedIndex(tabs.getTabCount() - 1);
            }
        }
        // Components were added and removed after layout, so revalidate is needed for the new
        // ruler and tabs to get sizes.
        revalidate();
        repaint();
    }

    /**
     * The intervals of one thread as nested bars, one row per level.
     */
    static final class IntervalTimeline extends JComponent {

        private final ThreadRun run;
        private final TimeAxis axis;
        private final IntervalRenderer renderer = new IntervalRenderer();

        IntervalTimeline(final ThreadRun run, final TimeAxis axis) {
            this.run = run;
            this.axis = axis;
            // Any change of the shared axis, such as a zoom, repaints this timeline; the listener
            // lives as long as the axis.
            axis.addListener(new Listener<TimeAxis>() {
                public void stateChanged(final TimeAxis source) {
                    repaint();
                }
            });
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent ev) {
                    if (SwingUtilities.isLeftMouseButton(ev)) {
                        // The row is y divided by the row height, e.g. y = 30 gives row 2; find
                        // then looks for an interval on that level covering x. A click on empty
                        // space leaves the selection unchanged.
                        final Interval hit = find(run, ev.getX(), ev.getY() / ROW_HEIGHT);
                        if (hit != null) {
                            Application.getInstance().setSelectedInterval(hit);
                        }
                    }
                }
            });
        }

        @Override
        public Dimension getPreferredSize() {
            // The height fits one row per level of the run's depth. The width is nominal: the real
            // width comes from layout and is read through getWidth in startX and width.
            return new Dimension(100, run.getDepth() * ROW_HEIGHT);
        }

        private int startX(final Interval interval) {
            return axis.timeToX(interval.getStartTimeStampNs(), getWidth());
        }

        private int width(final Interval interval) {
            // At least 1 pixel wide, so very short intervals still show and can be clicked; e.g.
            // an interval whose start and end both map to x = 40 is drawn at 40 with width 1.
            return Math.max(1, axis.timeToX(interval.getEndTimeStampNs(), getWidth()) - startX(interval));
        }

        /**
         * Depth-first search. An interval on the wanted row is a hit only if x lies in its span,
         * and its children are then not searched, since they lie on deeper rows. Otherwise the
         * children are searched in order and the first hit wins.
         */
        private Interval find(final Interval interval, final int x, final int row) {
            if (interval.getLevel() == row) {
                final int start = startX(interval);
                return x >= start && x < start + width(interval) ? interval : null;
            }
            for (final Interval child : interval) {
                final Interval hit = find(child, x, row);
                if (hit != null) {
                    return hit;
                }
            }
            return null;
        }

        @Override
        protected void paintComponent(final Graphics g) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            // The selected interval is read from the application at paint time rather than kept
            // here, which is why a selection change only needs a repaint.
            paint(g, run, Application.getInstance().getSelectedInterval());
        }

        private void paint(final Graphics g, final Interval interval, final Interval selected) {
            final int x = startX(interval);
            final int y = interval.getLevel() * ROW_HEIGHT;
            g.setColor(renderer.getColor(interval));
            // Bars are inset by one pixel at top and bottom, 12 of 14 pixels, so neighbouring
            // levels stay apart.
            g.fillRect(x, y + 1, width(interval), ROW_HEIGHT - 2);
            // Identity comparison: only the selected object itself gets the red outline, drawn
            // after its own fill.
            if (interval == selected) {
                g.setColor(Color.RED);
                g.drawRect(x, y, width(interval), ROW_HEIGHT - 1);
            }
            for (final Interval child : interval) {
                paint(g, child, selected);
            }
        }
    }
}
