/*
 * Shows a one-line status label with the count of episodes for the current latency bound, taken
 * from the trace's cumulative latency distribution. update() rebuilds the text once at
 * construction and again whenever the bound's MutableInteger or the application's trace changes,
 * so callers need not refresh it.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.CumulativeLatencyDistribution;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.util.Listener;
import ch.welsabex.inf.performance.util.MutableInteger;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Application field that displays the number of current episodes for the
 * current latency bound.
 */
@SuppressWarnings("serial")
public final class LatencyBoundStatusField extends JPanel {

    private final JLabel label;
    
    public LatencyBoundStatusField() {
        super();
        
        setLayout(new BorderLayout());
        
        this.label = new JLabel();
        // Uses the default JTextField font so the label text matches the font of a text field.
        label.setFont((new JTextField()).getFont());
        add(this.label, BorderLayout.CENTER);
        
        Application.getInstance().getLatencyBound().addMutableIntegerListener(
                new Listener<MutableInteger>() {
                    public void stateChanged(final MutableInteger source) {
                        update();
                    }
                });
        Application.getInstance().addApplicationListener(
                new ApplicationListener() {
                    // -------------------------------------------------------------------
                    // <ApplicationListener>

                    public void traceChanged(final Trace trace) {
                        LatencyBoundStatusField.this.update();
                    }

                    public void selectedIntervalChanged(
                            final Interval selectedInterval) {
                        // nop
                    }
                });
        // The listeners react only to later changes, so the initial text is set here.
        update();
    }
    
    /**
     * The label renders HTML, so ">" is written as "&gt;". Without a trace it shows a prompt to
     * open one.
     */
    private final void update() {
        final Trace trace = Application.getInstance().getTrace();
        if (trace != null) {
            final CumulativeLatencyDistribution distribution =
                trace.getLatencyDistribution();
            // The bound is read fresh on each update, so the count and the bound shown in the text
            // always belong together.
            final int latency = Application.getInstance()
                .getLatencyBound().get();
            label.setText(
                "<html><b>"
                + distribution.getCumulativeCount(latency) + "</b> "
                + "episodes &gt;= " +
                Utils.formatDurationMs(latency)
            );
        } else {
            label.setText("No episodes (open a trace)");
        }
        // revalidate asks the layout to recompute, since the new text may need a different width.
        label.revalidate();
    }
    
}
