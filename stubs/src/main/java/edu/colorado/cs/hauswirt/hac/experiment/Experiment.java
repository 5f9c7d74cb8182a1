// Stand-in: replaces the maker's hierarchical clustering library, which can't be had. An
// experiment is a set of observations that a dissimilarity measure compares pairwise.
package edu.colorado.cs.hauswirt.hac.experiment;

public interface Experiment {
}
