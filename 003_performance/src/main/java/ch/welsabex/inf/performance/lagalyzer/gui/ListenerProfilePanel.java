/*
 * Builds a vertical split view with a table of listener call groups on top and, below it, a table
 * of the individual calls in the selected group. Selecting a group loads its calls into the lower
 * table, selects the first call, writes the group's call count and name into the label above that
 * table, and publishes the group as the application-wide interval selection. Selecting a call
 * makes it the application's selected interval. Both selection handlers do nothing while the
 * application has no trace, and a trace change empties the lower table and restores the label's
 * prompt. Column packing and divider placement are deferred to the event queue.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.Application;
import ch.welsabex.inf.performance.lagalyzer.ApplicationListener;
import ch.welsabex.inf.performance.lagalyzer.model.MethodCallGroup;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

public final class ListenerProfilePanel extends JPanel {

  public ListenerProfilePanel() {
    setLayout(new BorderLayout());
    final ListenerCallProfileTableModel profileTableModel = new ListenerCallProfileTableModel();
    final JXTable profileTable = new JXTable(profileTableModel);
    profileTable.setDefaultRenderer(Interval.class, new IntervalKindCellRenderer());
    profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The default sort uses model column 12, descending, so this index depends on the column
    // layout of ListenerCallProfileTableModel.
    profileTable.setSortOrder(12, SortOrder.DESCENDING);
    profileTable.setColumnControlVisible(true);
    profileTable.setToolTipText("Click on a listener to select all its intervals");
    final IntervalTableModel intervalTableModel = new IntervalTableModel();
    final JXTable intervalTable = new JXTable(intervalTableModel);
    intervalTable.setDefaultRenderer(Interval.class, new IntervalCellRenderer());
    intervalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    intervalTable.setSortOrder(8, SortOrder.DESCENDING);
    // Hides the first column from view only; the column control enabled on the next line lets the
    // user show it again.
    intervalTable.getColumnExt(0).setVisible(false);
    intervalTable.setColumnControlVisible(true);
    intervalTable.setToolTipText("Click on interval to focus on it");
    final JPanel bottomPanel = new JPanel(new BorderLayout());
    final JLabel groupInfoLabel =
        new JLabel("Click on a listener in the table above to see all calls to it " +
                   "in the table below");
    // The prompt is kept so the trace listener can restore it after group details have replaced
    // it.
    final String groupInfoPrompt = groupInfoLabel.getText();
    groupInfoLabel.setFont(new JTextField().getFont());
    bottomPanel.add(groupInfoLabel, BorderLayout.NORTH);
    bottomPanel.add(new JScrollPane(intervalTable), BorderLayout.CENTER);
    final JSplitPane split =
        new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(profileTable), bottomPanel);
    add(split);
    profileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(final ListSelectionEvent ev) {
        // This is a view row of a sortable table, so it is converted to a model row before the
        // group is looked up; otherwise a sorted table would show the wrong group.
        final int row = profileTable.getSelectedRow();
        if (Application.getInstance().getTrace() != null) {
          // The row is -1 when the selection is cleared, for example after the model refreshes;
          // the lower table and label then keep their previous content.
          if (row >= 0) {
            final int modelRow = profileTable.convertRowIndexToModel(row);
            final MethodCallGroup group = profileTableModel.getGroup(modelRow);
            intervalTableModel.showListenerCallGroup(group);
            if (intervalTableModel.getRowCount() > 0) {
              // Selecting view row 0 fires the interval table's own listener below, so the top
              // call in its current sort order becomes the application's selected interval.
              intervalTable.getSelectionModel().setSelectionInterval(0, 0);
            }

            groupInfoLabel
                .setText("<html><b>" + group.getCallCount() + "</b> calls to <b>" + group.getName());
            // The icon comes from the group's first call, so this line requires the group to hold
            // at least one call.
            groupInfoLabel.setIcon(new IntervalRenderer().getIcon(group.getCall(0)));

            // All intervals of the group go into the shared selection, with the group passed as
            // the second argument.
            Application.getInstance().getIntervalSelection().set(group.iterator(), group);
          }
        }
      }
    });
    intervalTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(final ListSelectionEvent ev) {
        final int row = intervalTable.getSelectedRow();
        if (Application.getInstance().getTrace() != null) {
          if (row >= 0) {
            final int modelRow = intervalTable.convertRowIndexToModel(row);
            final Interval interval = intervalTableModel.getInterval(modelRow);
            // The interval is taken from the model row, not the view row, for the same sorting
            // reason as in the group table.
            Application.getInstance().setSelectedInterval(interval);
          }
        }
      }
    });
    // The calls of the old trace's group go when the trace changes.
    Application.getInstance().addApplicationListener(new ApplicationListener() {
      public void traceChanged(final Trace trace) {
        // Passing null to showTrace empties the lower table.
        intervalTableModel.showTrace(null);
        groupInfoLabel.setText(groupInfoPrompt);
        groupInfoLabel.setIcon(null);
      }

      public void selectedIntervalChanged(final Interval selectedInterval) {
        // nop
      }
    });
    // This runs on the event dispatch thread after the current event finishes, once both tables
    // exist. packAll sizes the columns to their content, the lower table asks for a 100-pixel
    // viewport, the divider is placed 100 pixels from the top, and the split pane requests a
    // height of 250.
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        profileTable.packAll();
        intervalTable.setPreferredScrollableViewportSize(new Dimension(0, 100));
        intervalTable.packAll();
        intervalTable.revalidate();
        split.revalidate();
        split.setDividerLocation(100);
        split.setPreferredSize(new Dimension(0, 250));
      }
    });
  }

}
