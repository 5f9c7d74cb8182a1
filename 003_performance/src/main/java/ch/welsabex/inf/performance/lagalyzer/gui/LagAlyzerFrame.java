/*
 * Builds the main analysis window: a File menu with Open and Show properties actions, and a
 * three-column split pane holding the trace timeline, the listener latency profile and the
 * selected-interval details. Trace files are parsed on a SwingWorker and installed with
 * Application.setTrace. Views follow through ApplicationListener callbacks rather than direct
 * updates. User selections are passed back through Application.setSelectedInterval. Two interval
 * tables keep a row filter tied to the shared latency bound, which a MutableInteger listener
 * re-applies on every change.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.util.Listener;
import ch.welsabex.inf.performance.util.MutableInteger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.RowFilter;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public final class LagAlyzerFrame extends JFrame {

    private static final boolean FULL_VIEW = false;

    /** Top trace overview panel. */
    private final ThreadTabTracePanel traceView;

    /**
     * All wiring happens in the constructor: components are built, listeners are registered with
     * the Application singleton, and the frame makes itself visible at the end, so new
     * LagAlyzerFrame() is enough to show it.
     */
    public LagAlyzerFrame() {
        super();

        setTitle("LagAlyzer");
        // The icon comes from the classpath, so /icons/clock.png must ship with the application;
        // getResource returns null otherwise.
        setIconImage(new ImageIcon(getClass().getResource(
            "/icons/clock.png")).getImage());
        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Build menubar
        JMenuBar menuBar = new JMenuBar();
        final JMenu fileMenu = new JMenu("File");
        fileMenu.add(new OpenAction());
        fileMenu.addSeparator();
        fileMenu.add(new ShowPropertiesAction());
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        // Lay out panel
        final JXMultiSplitPane topPanel = new JXMultiSplitPane();
        // The leaf names "2", "3" and "4" are the constraint keys used by the topPanel.add calls
        // below, so each name passed to add must match a leaf declared here.
        topPanel.setModel(new MultiSplitLayout.ColSplit(new MultiSplitLayout.Leaf("2"),
            new MultiSplitLayout.Divider(), new MultiSplitLayout.Leaf("3"),
            new MultiSplitLayout.Divider(), new MultiSplitLayout.Leaf("4")));

        final JPanel overviewPanel = new JPanel(new BorderLayout(1, 1));
        this.traceView = new ThreadTabTracePanel();
        overviewPanel.add(this.traceView, BorderLayout.CENTER);
        topPanel.add("2", new JXTitledPanel("Trace Timeline", overviewPanel));

        // Listener call/method profile view
        JTabbedPane tabs = new JTabbedPane();
        
        ListenerProfilePanel listenerProfilePanel = new ListenerProfilePanel();
        tabs.addTab("Grouped by Listener/Native/Paint Method", listenerProfilePanel);
        
        // Trace call tree properties
        final JXTreeTable traceTreeTable = new JXTreeTable(new TraceTreeTableModel());
        traceTreeTable.setDefaultRenderer(Interval.class,
            new IntervalCellRenderer());
        traceTreeTable
            .setTreeCellRenderer(new IntervalKindTreeCellRenderer());
        traceTreeTable.addHighlighter(HighlighterFactory
            .createAlternateStriping(Color.WHITE, new Color(245, 245, 245)));
        traceTreeTable.setColumnControlVisible(true);
        traceTreeTable.setRootVisible(false);
        // Range selection is allowed, but the tree listener below reads only the lead path, so
        // just one interval is forwarded.
        traceTreeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        traceTreeTable.packAll();

        final IntervalTableModel intervalTableModel =
            new IntervalTableModel();
        final JXTable intervalTable =
            new JXTable(intervalTableModel);
        intervalTable.setDefaultRenderer(Interval.class,
            new IntervalCellRenderer());
        intervalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        intervalTable.setColumnControlVisible(true);
        // Replaces the row filter each time the shared latency bound changes, so the table follows
        // the bound without being rebuilt.
        Application.getInstance().getLatencyBound()
            .addMutableIntegerListener(new Listener<MutableInteger>() {
                public void stateChanged(final MutableInteger source) {
                    System.out.println(
                        "latency bound changed, updating LiLaFrame's "
                            + "intervalTable's row filter (min: "
                            + source.get() + ")"
                    );
                    // numberFilter with AFTER keeps only rows whose value in column 8 is a Number
                    // strictly greater than the bound; with a bound of 200, a row holding 200 is
                    // hidden and one holding 201 stays.
                    intervalTable.setRowFilter(RowFilter.numberFilter(
                        RowFilter.ComparisonType.AFTER,
                        source.get(),
                        8 /* DURATION_COL */
                    ));
                }
            });
        // The listener fires only on later changes, so the filter for the bound current at
        // construction is applied here once.
        intervalTable.setRowFilter(RowFilter.numberFilter(
            RowFilter.ComparisonType.AFTER,
            Application.getInstance().getLatencyBound().get(),
            8 /* DURATION_COL */
        ));

        // A second model of the same type, filled by showEpisodes instead of showTrace, with the
        // same bound-driven filter.
        final IntervalTableModel episodeTableModel =
            new IntervalTableModel();
        final JXTable episodeTable =
            new JXTable(episodeTableModel);
        episodeTable
            .setDefaultRenderer(Interval.class, new IntervalCellRenderer());
        episodeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        episodeTable.setColumnControlVisible(true);
        Application.getInstance().getLatencyBound()
            .addMutableIntegerListener(new Listener<MutableInteger>() {
                public void stateChanged(final MutableInteger source) {
                    System.out.println(
                        "latency bound changed, updating LiLaFrame's "
                            + "episodeTable's row filter (min: "
                            + source.get() + ")"
                    );
                    episodeTable.setRowFilter(RowFilter.numberFilter(
                        RowFilter.ComparisonType.AFTER,
                        source.get(),
                        8 /* DURATION_COL */
                    ));
                }
            });
        episodeTable.setRowFilter(RowFilter.numberFilter(
            RowFilter.ComparisonType.AFTER,
            Application.getInstance().getLatencyBound().get(),
            8 /* DURATION_COL */
        ));

        final SampleTableModel stackTracePointTableModel =
            new SampleTableModel();
        
        topPanel.add("3", new JXTitledPanel("Listener Latency Profile", listenerProfilePanel));
        
        // Selected interval(s) details panel
        topPanel.add("4", new JXTitledPanel("Selected Interval(s)", new IntervalDetailPanel(
            false)));

        add(topPanel, BorderLayout.CENTER);

        // Deal with events

        Application.getInstance().addApplicationListener(
            new ApplicationListener() {
                // Runs whenever Application's trace is replaced and expects a non-null trace. The
                // title shows the span between earliest and latest timestamps, the total episode
                // latency, the thread count and the size in whole kilobytes; integer division
                // drops the remainder, e.g. 2047 bytes shows as 1 kB.
                public void traceChanged(final Trace trace) {
                    LagAlyzerFrame.this
                        .setTitle(
                            "LiLa - "
                                + trace.getName()
                                + " ("
                                + Utils.formatDurationNs(trace
                                    .getLatestTimeStampNs()
                                    - trace.getEarliestTimeStampNs())
                                + ", "
                                + Utils
                                    .formatDurationMs(trace
                                        .getLatencyDistribution()
                                        .getTotalLatency())
                                + " in episodes, " + trace.getThreadIds().size()
                                + " threads, " + trace.getTotalBytes() / 1024
                                + " kB)");
                    // Pushes the new trace into the three models created above; the two interval
                    // models are filled through different methods from the same trace.
                    intervalTableModel.showTrace(trace);
                    episodeTableModel.showEpisodes(trace);
                    stackTracePointTableModel.setTrace(trace);
                }

                // -----------------------------------------------------------
                // <ApplicationListener>

                public void selectedIntervalChanged(
                    final Interval selectedInterval) {
                    // nop
                }
            });

        intervalTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent ev) {
                    // getSelectedRow returns -1 when the selection is cleared, which the check
                    // below skips, as it does when no trace is loaded.
                    int row = intervalTable.getSelectedRow();
                    if ((Application.getInstance().getTrace() != null)
                        && (row >= 0)) {
                        // The selected index is in view coordinates, which the row filter shifts:
                        // if model rows 0 to 4 are filtered out, view row 0 is model row 5, so the
                        // index must be converted before reading the model.
                        row = intervalTable.convertRowIndexToModel(row);
                        final Interval interval =
                            intervalTableModel.getInterval(row);
                        Application.getInstance().setSelectedInterval(interval);
                    }
                }
            });
        episodeTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent ev) {
                    int row = episodeTable.getSelectedRow();
                    if ((Application.getInstance().getTrace() != null)
                        && (row >= 0)) {
                        row = episodeTable.convertRowIndexToModel(row);
                        final Interval interval =
                            episodeTableModel.getInterval(row);
                        Application.getInstance().setSelectedInterval(interval);
                    }
                }
            });
        traceTreeTable.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(final TreeSelectionEvent ev) {
                // The lead path is null when the selection is cleared, and nothing is forwarded
                // then; otherwise the last path component is cast to Interval, so every node of
                // the tree model must be an Interval.
                final TreePath path =
                    ev.getNewLeadSelectionPath();
                if (path != null) {
                    // TODO handle multiple selection
                    final Interval interval =
                        (Interval) path.getLastPathComponent();
                    Application.getInstance().setSelectedInterval(interval);
                }
            }
        });

        // Default size, then maximize and show the frame
        setSize(1000, 700);
        // setSize first gives the frame a 1000x700 size to return to when it is un-maximized.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setVisible(true);
    }

    /**
     * Loads a trace file off the event thread and installs it as the application's current trace
     * once parsing finishes; the ProgressMonitor is handed to the Trace constructor.
     */
    public void loadTrace(final File file) {
        final ProgressMonitor pm =
            new ProgressMonitor(this, "Loading profile", "Initializing", 0, 100);
        // Zero delays make the monitor appear at once instead of first waiting to judge whether
        // the load will be long.
        pm.setMillisToDecideToPopup(0);
        pm.setMillisToPopup(0);
        final SwingWorker<Trace, Void> task =
            new SwingWorker<Trace, Void>() {
                @Override
                protected Trace doInBackground() throws Exception {
                    // Runs on a worker thread; any exception thrown here reaches done() as the
                    // cause of an ExecutionException from get().
                    return new Trace(file, pm);
                }

                @Override
                protected void done() {
                    // done() runs on the event thread; if the user cancelled the monitor, any
                    // result is discarded and the current trace stays as it was.
                    if (!pm.isCanceled()) {
                        try {
                            // get() returns immediately here because done() is called only after
                            // the background computation has completed.
                            Application.getInstance().setTrace(get());
                        } catch (final InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (final ExecutionException ex) {
                            // Read and parse errors alike are shown to the user in a dialog; a
                            // failure other than a read error is printed as well.
                            if (!(ex.getCause() instanceof IOException)) {
                                ex.printStackTrace();
                            }
                            JOptionPane.showMessageDialog(LagAlyzerFrame.this,
                                ex.toString(),
                                "Error opening profile",
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
        task.execute();
    }

    /**
     * Asks for one profile file and passes it to loadTrace; the chooser is created once and kept,
     * so it reopens in the directory last visited.
     */
    private class OpenAction extends AbstractAction {

        private final JFileChooser chooser;

        public OpenAction() {
            super();

            chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File("."));
            chooser.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(final File f) {
                    // Directories are accepted so the user can navigate; files must end with the
                    // suffix from the system property LiLa.TraceFileNameExtension, or
                    // "-output.txt" when it is unset, and the property is read on every call.
                    return (f.isDirectory() || f.getName().endsWith(
                        System
                            .getProperty("LiLa.TraceFileNameExtension",
                                "-output.txt")));
                }

                @Override
                public String getDescription() {
                    return "LiLa Profile (*.txt)";
                }
            });

            putValue(Action.NAME, "Open");
            putValue(Action.SHORT_DESCRIPTION, "Open a LiLa profile");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                KeyEvent.VK_O, KeyEvent.ALT_DOWN_MASK));
            setEnabled(true);
        }

        // --------------------------------------------------------------------
        // <ActionListener>

        public final void actionPerformed(final ActionEvent ev) {
            // Cancelling or closing the dialog leaves the current trace untouched.
            if (chooser.showOpenDialog(LagAlyzerFrame.this) == JFileChooser.APPROVE_OPTION) {
                loadTrace(chooser.getSelectedFile());
            }
        }

    }

    private class ShowPropertiesAction extends AbstractAction {

        public ShowPropertiesAction() {
            super();

            putValue(Action.NAME, "Show properties");
            putValue(Action.SHORT_DESCRIPTION, "Show properties of LiLa trace");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_DOWN_MASK));
            setEnabled(true);
        }

        public final void actionPerformed(final ActionEvent ev) {
            // A new dialog with fresh models is built on each invocation, owned by this frame, and
            // DISPOSE_ON_CLOSE releases it when closed; the models read the trace Application
            // holds at the moment of the click.
            final JDialog d = new JDialog(LagAlyzerFrame.this);
            d.setTitle("Trace Properties");
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            final StatisticsTableModel sModel = new StatisticsTableModel();
            sModel.setTrace(Application.getInstance().getTrace());
            final PropertiesTableModel pModel = new PropertiesTableModel();
            pModel.setTrace(Application.getInstance().getTrace());

            final JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Overview", new TraceInfoStatusView());
            final JTable pTable = new JTable(pModel);
            tabs.addTab("Properties", new JScrollPane(pTable));
            final JTable sTable = new JTable(sModel);
            tabs.addTab("Statistics", new JScrollPane(sTable));

            d.add(tabs);

            d.pack();
            d.setVisible(true);
        }

    }

}
