package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewerPane;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.MutableDouble;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.MutableObjectListener;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionAggregator;

import edu.colorado.cs.hauswirt.hac.dendrogram.DendrogramNode;
import edu.colorado.cs.hauswirt.hac.dendrogram.MergeNode;
import edu.colorado.cs.hauswirt.hac.dendrogram.ObservationNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The clustered solutions, one row per leaf of the dendrogram in leaf order, each coloured with
 * its cluster's hue. The rows share the height the dendrogram canvas spreads its leaves over, so
 * each row lines up with its leaf.
 */
final class ClusterPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private final SolutionAggregator aggregator;
  private final MutableDouble threshold;
  private final JPanel rows = new JPanel();
  private final List<SolutionViewerPane> panes = new ArrayList<SolutionViewerPane>();
  private final List<ObservationNode> leaves = new ArrayList<ObservationNode>();
  private int clusterCount;

  ClusterPanel(SolutionAggregator aggregator, MutableDouble threshold) {
    super(new BorderLayout());
    this.aggregator = aggregator;
    this.threshold = threshold;
    // In the north the row grid keeps its preferred height however tall the viewport is.
    add(rows, BorderLayout.NORTH);
    aggregator.addListener(new MutableObjectListener<SolutionAggregator>() {
      public void mutated(SolutionAggregator source) {
        rebuild();
        colour();
      }
    });
    threshold.addListener(new MutableObjectListener<MutableDouble>() {
      public void mutated(MutableDouble source) {
        colour();
      }
    });
  }

  private void rebuild() {
    rows.removeAll();
    panes.clear();
    leaves.clear();
    if (aggregator.getDendrogram() != null) {
      collectLeaves(aggregator.getDendrogram().getRoot());
    }
    int height = 0;
    for (ObservationNode leaf : leaves) {
      SolutionViewerPane pane = new SolutionViewerPane();
      pane.setSolution(aggregator.getSolution(leaf.getObservation()));
      height += pane.getPreferredSize().height;
      panes.add(pane);
    }
    // Equal rows of H / N, H being the sum of the panes' preferred heights, as on the canvas.
    rows.setLayout(new GridLayout(Math.max(1, panes.size()), 1));
    for (SolutionViewerPane pane : panes) {
      rows.add(pane);
    }
    rows.setPreferredSize(panes.isEmpty() ? null : new Dimension(rows.getPreferredSize().width, height));
    revalidate();
    repaint();
  }

  private void collectLeaves(DendrogramNode node) {
    if (node instanceof ObservationNode) {
      leaves.add((ObservationNode) node);
    } else {
      collectLeaves(node.getLeft());
      collectLeaves(node.getRight());
    }
  }

  /** Numbers the clusters as the canvas does, left first, and tints each leaf's pane. */
  private void colour() {
    if (aggregator.getDendrogram() == null) {
      return;
    }
    List<Integer> clusterOfLeaf = new ArrayList<Integer>();
    clusterCount = 0;
    number(aggregator.getDendrogram().getRoot(), true, -1, clusterOfLeaf);
    for (int i = 0; i < panes.size(); i++) {
      panes.get(i).setHue(360 * clusterOfLeaf.get(i) / clusterCount);
    }
    repaint();
  }

  /**
   * A node opens the next cluster when it is a leaf or a merge at or below the threshold, and
   * its parent is above the threshold (or it is the root); every leaf below it joins that cluster.
   */
  private void number(DendrogramNode node, boolean parentAbove, int cluster, List<Integer> clusterOfLeaf) {
    boolean above = node instanceof MergeNode && ((MergeNode) node).getDissimilarity() > threshold.getValue();
    int current = !above && parentAbove ? clusterCount++ : cluster;
    if (node instanceof ObservationNode) {
      clusterOfLeaf.add(current);
    } else {
      number(node.getLeft(), above, current, clusterOfLeaf);
      number(node.getRight(), above, current, clusterOfLeaf);
    }
  }
}
