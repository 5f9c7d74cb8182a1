/*
 * Assembles the clustering view from two components that share one SolutionAggregator and one
 * MutableDouble dissimilarity threshold, both created here.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.MutableDouble;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionAggregator;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public final class SolutionClusteringBrowser extends JPanel {
  public SolutionClusteringBrowser(final InstructorImpl instructor) {
    final MutableDouble dissimilarityThreshold = new MutableDouble();
    final SolutionAggregator aggregator = new SolutionAggregator(instructor);
    setLayout(new BorderLayout());
    final JScrollPane sp = new JScrollPane(new ClusterPanel(aggregator, dissimilarityThreshold));
    // As the scroll pane's row header, the dendrogram scrolls vertically together with the cluster
    // panel.
    sp.setRowHeaderView(new VerticalDendrogramCanvas(aggregator, dissimilarityThreshold));
    add(sp, BorderLayout.CENTER);
  }
}
