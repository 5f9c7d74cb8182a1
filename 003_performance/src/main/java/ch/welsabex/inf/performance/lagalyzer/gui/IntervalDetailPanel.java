/*
 * Follows the application's selected interval through a listener and rebuilds the summary and
 * profile each time it changes. Selecting a profile row fills the frame table with that row's
 * stack trace. Each new interval replaces the profile model and clears the frames, so no stack
 * trace from the previous interval is left showing.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.SampleProfile;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Details of the selected interval: a summary, its sample profile, and the frames of the stack
 * trace chosen in the profile. The constructor's flag is not used: the panel looks the same
 * either way.
 */
public final class IntervalDetailPanel extends JPanel {

    private final JLabel summary;
    private final JXTable profileTable;
    private final StackFrameTableModel frameModel;
    /**
     * Not final, because show builds a new profile model for each interval and installs it in the
     * table.
     */
    private SampleProfileTableModel profileModel;

    public IntervalDetailPanel(final boolean unused) {
        super(new BorderLayout());
        summary = new JLabel();
        add(summary, BorderLayout.NORTH);
        profileModel = new SampleProfileTableModel();
        profileTable = new JXTable(profileModel);
        // Single selection, so at most one stack trace feeds the frame table.
        profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        frameModel = new StackFrameTableModel();
        final JXTable frameTable = new JXTable(frameModel);
        final JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            new JScrollPane(profileTable), new JScrollPane(frameTable));
        split.setResizeWeight(0.5);
        add(split, BorderLayout.CENTER);

        profileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent ev) {
                final int row = profileTable.getSelectedRow();
                // The selected view row is converted to a model row because the table can be
                // sorted. No selection clears the frame table.
                frameModel.setStackTrace(row < 0 ? null
                    : profileModel.getStackTrace(profileTable.convertRowIndexToModel(row)));
            }
        });
        Application.getInstance().addApplicationListener(new ApplicationListener() {
            public void traceChanged(final Trace trace) {
            }

            public void selectedIntervalChanged(final Interval interval) {
                show(interval);
            }
        });
        // The panel shows the interval that is already selected when it is built, instead of
        // waiting for the next change.
        show(Application.getInstance().getSelectedInterval());
    }

    private void show(final Interval interval) {
        // Frames are cleared first, because the old stack trace belongs to the previous interval.
        frameModel.setStackTrace(null);
        profileModel = new SampleProfileTableModel();
        if (interval == null) {
            summary.setText("No interval selected");
            profileTable.setModel(profileModel);
            return;
        }
        final Trace trace = Application.getInstance().getTrace();
        // The start time is shown relative to the trace's earliest timestamp, so it needs the
        // current trace. The open-interval note is added only when the interval is not closed in
        // the trace.
        summary.setText("<html><b>" + interval.getKind() + "</b> " + interval.getName()
            + " in T" + interval.getThreadId()
            + "<br>Start: " + Utils.formatDurationNs(interval.getStartTimeStampNs() - trace.getEarliestTimeStampNs())
            + ", end-to-end: " + Utils.formatDurationNs(interval.getEndToEndDurationNs())
            + ", inclusive: " + Utils.formatDurationNs(interval.getInclusiveDurationNs())
            + ", exclusive: " + Utils.formatDurationNs(interval.getExclusiveDurationNs())
            + (interval.isClosedInTrace() ? "" : "<br>not closed in trace"));
        profileModel.setProfile(new SampleProfile(interval, trace));
        profileTable.setModel(profileModel);
    }
}
