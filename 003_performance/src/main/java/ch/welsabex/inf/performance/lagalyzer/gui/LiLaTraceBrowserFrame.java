/*
 * Lists the traces found in a chosen directory in a table and, on row selection, makes that trace
 * the application's current one through Application.setTrace. The constructor also creates the
 * main LagAlyzerFrame, which shows itself and follows the current trace, so this window acts as a
 * picker in front of it. Loading runs in a SwingWorker that parses each .txt file into a Trace,
 * skips files that fail, and hands the list to the TraceListTableModel when it is done.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.swingx.JXTable;

@SuppressWarnings("serial")
public class LiLaTraceBrowserFrame extends JFrame {
    
    private final TraceListTableModel model;
    private final LagAlyzerFrame frame;
    
    public LiLaTraceBrowserFrame() {
        super();
        
        setTitle("LiLa Trace Browser");
        setIconImage(new ImageIcon(getClass().getResource(
            "/icons/clock.png")).getImage());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Build menubar
        JMenuBar menuBar = new JMenuBar();
        final JMenu fileMenu = new JMenu("File");
        fileMenu.add(new OpenAction());
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);
        
        this.model = new TraceListTableModel();
        final JXTable table = new JXTable(this.model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnControlVisible(true);
        
        add(new JScrollPane(table), BorderLayout.CENTER);
        // pack sizes the window to the table's preferred size, then setLocationRelativeTo(null)
        // centers it on screen.
        pack();
        setLocationRelativeTo(null);
        
        this.frame = new LagAlyzerFrame();
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            // -------------------------------------------------------------------
            // <ListSelectionListener>
            
            public void valueChanged(final ListSelectionEvent ev) {
                final int row = table.getSelectedRow();
                // -1 means the selection was cleared; the current trace is kept then.
                if (row > -1) {
                    // Converts from view to model index, since sorting the JXTable reorders view
                    // rows.
                    final int modelRow = table.convertRowIndexToModel(row);
                    final Trace trace = LiLaTraceBrowserFrame.this.model.getTrace(modelRow);
                    Application.getInstance().setTrace(trace);
                }
            }
        });
    }
    
    /**
     * Scans only the top level of the directory; subdirectories fail the isFile check and are
     * skipped.
     */
    public void loadTraces(final File directory) {
        // listFiles returns null when the path is not a readable directory; nothing is loaded then.
        final File[] files = directory.listFiles();
        if (files == null) {
            JOptionPane.showMessageDialog(this, directory + " is not a readable folder", "Cannot load traces", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The monitor's range is the number of directory entries, not of trace files, because
        // progress advances once per entry.
        final ProgressMonitor monitor = new ProgressMonitor(this,
            "Loading traces", "Loading", 0, files.length);
        final SwingWorker<ArrayList<Trace>, Void> task =
            new SwingWorker<ArrayList<Trace>, Void>() {
                
                // ---------------------------------------------------------------
                // <SwingWorker>
                
                @Override
                protected ArrayList<Trace> doInBackground() throws Exception {
                    final ArrayList<Trace> traces = new ArrayList<Trace>();
                    for (int i = 0; i < files.length; i++) {
                        final File file = files[i];
                        // Only regular files ending in .txt are parsed; other entries still
                        // advance the progress.
                        if (file.isFile() && file.getName().endsWith(".txt")) {
                            try {
                                // The note counts from 1: for the first of 12 entries, i is 0 and
                                // the note reads "File 1 of 12: " followed by the name.
                                monitor.setNote("File " + (1 + i)
                                    + " of " + files.length + ": " +
                                    file.getName());
                                // A file that Trace rejects with an IOException is reported on
                                // standard output and left out, so one bad file does not stop the
                                // scan.
                                traces.add(new Trace(file));
                            } catch (final IOException ex) {
                                System.out.println(file
                                    + " is not a LiLa trace");
                            }
                        }
                        monitor.setProgress(i);
                        
                        // Checking after each entry lets a cancel end the loop; the exception ends
                        // doInBackground, and done() ignores the outcome because the monitor is
                        // cancelled.
                        if (monitor.isCanceled()) {
                            throw new InterruptedException();
                        }
                    }
                    // Setting progress to the maximum closes the monitor.
                    monitor.setProgress(files.length);
                    return traces;
                }
                
                @Override
                protected void done() {
                    // Runs on the event thread; a cancelled load leaves the table's previous
                    // traces in place.
                    if (!monitor.isCanceled()) {
                        try {
                            model.setTraces(get());
                        } catch (final InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (final ExecutionException ex) {
                            // An IOException cause is shown to the user in a dialog; any other
                            // failure is only printed.
                            if (ex.getCause() instanceof IOException) {
                                JOptionPane.showMessageDialog(LiLaTraceBrowserFrame.this,
                                    ex.toString(),
                                    "Error opening profile",
                                    JOptionPane.ERROR_MESSAGE);
                            } else {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            };
        task.execute();
    }
    
    /**
     * Lets the user pick a directory and loads every trace in it.
     */
    private class OpenAction extends AbstractAction {
        
        private final JFileChooser chooser;
        
        public OpenAction() {
            super();
            
            this.chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File("."));
            chooser.setFileFilter(new FileFilter() {
                
                @Override
                public boolean accept(final File f) {
                    return f.isDirectory();
                }
                
                @Override
                public String getDescription() {
                    return "Directory";
                }
            });
            // DIRECTORIES_ONLY makes the chooser return the folder itself; the filter also hides
            // plain files from the listing.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            
            putValue(Action.NAME, "Open");
            putValue(Action.SHORT_DESCRIPTION, "Open LiLa traces in a directory");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                KeyEvent.VK_O, KeyEvent.ALT_DOWN_MASK));
            setEnabled(true);
        }
        
        // --------------------------------------------------------------------
        // <ActionListener>

        public final void actionPerformed(final ActionEvent ev) {
            // Nothing happens when the dialog is cancelled.
            if (chooser.showOpenDialog(LiLaTraceBrowserFrame.this) == JFileChooser.APPROVE_OPTION) {
                loadTraces(chooser.getSelectedFile());
            }
        }
        
    }
    
}
