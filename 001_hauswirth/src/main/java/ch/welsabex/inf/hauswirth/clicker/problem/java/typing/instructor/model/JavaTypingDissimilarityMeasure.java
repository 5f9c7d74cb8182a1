/*
 * Computes a distance between two Java typing solutions of an experiment from their legal flags
 * and, when both are legal, from their type strings. Each type string is split into a package, a
 * simple name and an array suffix, and each part is scored. A legal and an illegal solution are 5
 * apart and two illegal ones are 0 apart. Two legal ones are between 0 and 5 apart, so no legal
 * pair is farther apart than a mixed pair.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionExperiment;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingSolution;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;
import edu.colorado.cs.hauswirt.hac.experiment.Experiment;

/**
 * JavaTypingDissimilarityMeasure
 * 
 * Distance measure between two <code>JavaTypingProblem</code> solutions.
 * 
 * The following distances are used:
 * 
 * &ndash; incorrect compared to correct: 5
 * 
 * &ndash; both incorrect: 0
 * 
 * &ndash; both correct:
 * 
 * (1) Packages:
 *      identical:0
 *      case-Error: 1
 *      otherwise: 2
 * (2) Array:
 *      identical: 0
 *      otherwise: 1
 * (3) Type:
 *      identical: 0
 *      both identical with respect to case: 1
 *      otherwise: 2
 * 
 */
public final class JavaTypingDissimilarityMeasure implements DissimilarityMeasure {
    
    public double computeDissimilarity(final Experiment experiment, final int observation1, final int observation2) {
        SolutionExperiment e = (SolutionExperiment) experiment;
        JavaTypingSolution s1 = (JavaTypingSolution) e.getSolution(observation1);
        JavaTypingSolution s2 = (JavaTypingSolution) e.getSolution(observation2);
        // Exactly one of the two solutions is legal.
        if (s1.isLegal() != s2.isLegal()) {
          return 5.0;
        } else if (s1.isLegal()) {
          String t1 = s1.getType();
          String t2 = s2.getType();
          double d = 0;
          // The last dot splits off the package and the first bracket splits off the array suffix.
          // A value of -1 means the part is absent, so a type like int[] has an empty package.
          int iDot1 = t1.lastIndexOf('.');
          int iDot2 = t2.lastIndexOf('.');
          int iBracket1 = t1.indexOf('[');
          int iBracket2 = t2.indexOf('[');
          // get packages:
          String packageName1 = iDot1<0?"":t1.substring(0,iDot1);
          String packageName2 = iDot2<0?"":t2.substring(0,iDot2);
          if (packageName1.equals(packageName2)) {
            d += 0; 
          } else if (packageName1.equalsIgnoreCase(packageName2)) {
            d += 1;
          } else {
            d += 2;
          }
          // Dimensions are compared as raw text, so int[] against int[][] costs 1, the same as int
          // against int[].
          String arrayDim1 = iBracket1<0?"":t1.substring(iBracket1);
          String arrayDim2 = iBracket2<0?"":t2.substring(iBracket2);
          if (arrayDim1.equals(arrayDim2)) { 
            d += 0; 
          } else { 
            d += 1;
          }
          // The simple name lies between the last dot and the array suffix. Example:
          // java.lang.String[] against java.lang.string scores package 0, array 1 and name 1, a
          // total of 2.
          String componentTypeName1 = t1.substring(iDot1 + 1,t1.length()-arrayDim1.length());
          String componentTypeName2 = t2.substring(iDot2 + 1,t2.length()-arrayDim2.length());
          if (componentTypeName1.equals(componentTypeName2)) {
            d += 0; 
          } else if (componentTypeName1.equalsIgnoreCase(componentTypeName2)) {
            d += 1;
          } else {
            d += 2;
          }
          return d;
        } else {
          return 0.0;
        }
      }

}
