/*
 * Compares one sample from each of two series and returns the sum of squared per-dimension
 * differences, throwing IllegalArgumentException when their dimension counts differ.
 */
package ch.welsabex.inf.hauswirth.alignment.model.distance;

import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

public final class EuclideanDistance {
    public static final double compute(final TimeSeries aSeries, final int aSample, final TimeSeries bSeries, final int bSample) {
        if (aSeries.getNumberOfDimensions() != bSeries.getNumberOfDimensions())
            throw new IllegalArgumentException("Cannot calculate the distance between vectors of different sizes.");
        
        final int dimensions = aSeries.getNumberOfDimensions();
        double sumOfSquares = 0;
        
        for (int d = 0; d < dimensions; ++d) {
            final double difference = (aSeries.get(aSample, d) - bSeries.get(bSample, d));
            sumOfSquares += (difference * difference);
        }
        
        // Squaring the root gives back the sum of squares up to rounding: (0, 0) against (3, 4)
        // sums to 25, whose root 5 squares to 25.
        return Math.pow(Math.sqrt(sumOfSquares), 2);
    }
}
