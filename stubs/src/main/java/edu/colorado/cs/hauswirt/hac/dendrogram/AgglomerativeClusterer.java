// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. Agglomerative
// clustering with average linkage.
package edu.colorado.cs.hauswirt.hac.dendrogram;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

import java.util.ArrayList;
import java.util.List;

public final class AgglomerativeClusterer {

  private AgglomerativeClusterer() {
  }

  /**
   * Merges the two closest clusters until one is left. The distance of two clusters is the
   * average dissimilarity of their observations, each pair measured once. Ties go to the lowest
   * indices; the earlier cluster becomes the left child. A merge is never lower than its
   * children. Null for no observations.
   */
  public static Dendrogram cluster(Experiment experiment, int observationCount, DissimilarityMeasure measure) {
    if (observationCount == 0) {
      return null;
    }
    double[][] d = new double[observationCount][observationCount];
    for (int i = 0; i < observationCount; i++) {
      for (int j = i + 1; j < observationCount; j++) {
        d[i][j] = measure.computeDissimilarity(experiment, i, j);
        d[j][i] = d[i][j];
      }
    }
    List<DendrogramNode> nodes = new ArrayList<DendrogramNode>();
    List<List<Integer>> members = new ArrayList<List<Integer>>();
    for (int i = 0; i < observationCount; i++) {
      nodes.add(new ObservationNode(i));
      List<Integer> member = new ArrayList<Integer>();
      member.add(i);
      members.add(member);
    }
    while (nodes.size() > 1) {
      int bestI = 0;
      int bestJ = 1;
      double best = Double.NaN;
      for (int i = 0; i < nodes.size(); i++) {
        for (int j = i + 1; j < nodes.size(); j++) {
          double sum = 0;
          for (int a : members.get(i)) {
            for (int b : members.get(j)) {
              sum += d[a][b];
            }
          }
          double distance = sum / (members.get(i).size() * members.get(j).size());
          if (Double.isNaN(best) || distance < best) {
            best = distance;
            bestI = i;
            bestJ = j;
          }
        }
      }
      double height = Math.max(best, Math.max(height(nodes.get(bestI)), height(nodes.get(bestJ))));
      nodes.set(bestI, new MergeNode(nodes.get(bestI), nodes.get(bestJ), height));
      members.get(bestI).addAll(members.get(bestJ));
      nodes.remove(bestJ);
      members.remove(bestJ);
    }
    return new Dendrogram(nodes.get(0));
  }

  private static double height(DendrogramNode node) {
    return node instanceof MergeNode ? ((MergeNode) node).getDissimilarity() : 0;
  }
}
