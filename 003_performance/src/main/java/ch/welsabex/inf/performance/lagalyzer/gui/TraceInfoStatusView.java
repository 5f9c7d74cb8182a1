/*
 * Shows a one-line HTML summary of the application's current trace: its total span, its thread
 * count and each thread's run span, with threads whose depth equals the trace's maximum depth in
 * bold. It fills itself from the Application singleton at construction and refreshes on every
 * trace change. Selection changes are ignored.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTextField;

public final class TraceInfoStatusView extends JLabel {
    public TraceInfoStatusView() {
        // Uses the font a JTextField gets from the look and feel instead of the label's default.
        this.setFont(new JTextField().getFont());
        Application.getInstance().addApplicationListener(new ApplicationListener() {
            @Override public void traceChanged(Trace trace) {
                TraceInfoStatusView.this.setTrace(trace);
            }

            @Override public void selectedIntervalChanged(Interval selectedInterval) {}
        });
        // The listener covers only later changes, so the trace open at construction is shown here;
        // null gives the placeholder text.
        this.setTrace(Application.getInstance().getTrace());
    }

    private void setTrace(Trace trace) {
        if (trace != null) {
            Set<Integer> threadIds = trace.getThreadIds();
            StringBuffer sb = new StringBuffer("<html>Trace: ");
            sb.append(Utils.formatDurationNs(trace.getLatestTimeStampNs()-trace.getEarliestTimeStampNs()));
            sb.append(". ");
            sb.append(threadIds.size());
            sb.append(" threads: ");
            // Threads appear in the set's iteration order, with commas only between entries.
            for (Iterator<Integer> it = threadIds.iterator(); it.hasNext(); ) {
                int threadId = it.next();
                ThreadRun threadRun = trace.getThreadRun(threadId);
                // Several threads are bold when they tie at the maximum depth.
                if (threadRun.getDepth() == trace.getMaxDepth()) {
                    sb.append("<b>");
                    sb.append("T");
                    sb.append(threadId);
                    sb.append("  ");
                    sb.append("(");
                    sb.append(Utils.formatDurationNs(threadRun.getEndTimeStampNs()-threadRun.getStartTimeStampNs()));
                    sb.append(")");
                    sb.append("</b>");
                }
                else {
                    sb.append("T");
                    sb.append(threadId);
                    sb.append("  ");
                    sb.append("(");
                    sb.append(Utils.formatDurationNs(threadRun.getEndTimeStampNs()-threadRun.getStartTimeStampNs()));
                    sb.append(")");
                }
                if (it.hasNext()) { sb.append(", "); }
            }
            this.setText(sb.toString());
        }
        else {
            this.setText("(no trace open)");
        }
    }
}
