// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. A measure
// gives the dissimilarity of two observations of an experiment.
package edu.colorado.cs.hauswirt.hac.experiment;

public interface DissimilarityMeasure {

  double computeDissimilarity(Experiment experiment, int observation1, int observation2);
}
