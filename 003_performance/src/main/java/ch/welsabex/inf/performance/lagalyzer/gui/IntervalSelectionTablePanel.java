/*
 * Builds a panel that shows the application's current interval selection as a label above a
 * scrollable single-selection table. The table model listens to the selection and refreshes its
 * own rows. A second listener, registered here on the same selection, rewrites the label whenever
 * the selection is set or cleared.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelection;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelectionListener;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

/**
 * Panel to visualize a table-view of an IntervalSelection.
 */
public class IntervalSelectionTablePanel extends JPanel {
    
    /**
     * Constructor.
     */
    public IntervalSelectionTablePanel() {
        setLayout(new BorderLayout());
        
        // The label is final so the anonymous listener below can update it; this initial text
        // stays until the selection is first set or cleared.
        final JLabel infoLabel = new JLabel("Currently selected intervals");
        add(infoLabel, BorderLayout.NORTH);
        
        IntervalSelectionTableModel tableModel = new IntervalSelectionTableModel(Application.getInstance().getIntervalSelection());
        JXTable episodeTable = new JXTable(tableModel);
        // Name-column cells hold Interval objects, so IntervalCellRenderer draws them instead of
        // the default renderer.
        episodeTable.setDefaultRenderer(Interval.class, new IntervalCellRenderer());
        episodeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The column control lets the user hide or show any of the model's columns.
        episodeTable.setColumnControlVisible(true);
        add(new JScrollPane(episodeTable), BorderLayout.CENTER);
        
        Application.getInstance().getIntervalSelection().addIntervalSelectionListener(new IntervalSelectionListener() {
            public void selectionCleared(IntervalSelection selection) {
                infoLabel.setText("No intervals selected.");
            }

            public void selectionSet(IntervalSelection selection) {
                // The count is read from the application's selection, not the listener argument; a
                // selection of 5 intervals shows "5 intervals selected."
                infoLabel.setText(String.valueOf(Application.getInstance().getIntervalSelection().size()) +
                    " intervals selected.");
            }
        });
    }
}
