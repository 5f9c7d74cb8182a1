/*
 * Stores a single-dimension series in a double array whose length can exceed the sample count, and
 * keeps a running minimum and maximum. New values go in by calling appendSample, which raises the
 * count and grows the array, then set, which writes a slot and widens the bounds. Clear resets the
 * count and bounds but keeps the array. Reads ignore the dimension argument.
 */
package ch.welsabex.inf.hauswirth.alignment.model.timeSeries;

public class OneDimensionalTimeSeries implements MutableTimeSeries {
    private double[] samples;
    private int numberOfSamples;
    private double min;
    private double max;
    
    public OneDimensionalTimeSeries(final double[] samples) {
        // The given array is kept as the backing store, not copied, and its whole length counts as
        // samples.
        this.samples = samples;
        this.numberOfSamples = samples.length;
        computeMinMax();
    }
    
    public OneDimensionalTimeSeries(final int initialCapacity) {
        this.samples = new double[initialCapacity];
        this.numberOfSamples = 0;
        // Infinite starting bounds let the first value set become both minimum and maximum.
        max = Double.NEGATIVE_INFINITY;
        min = Double.POSITIVE_INFINITY;
    }
    
    private final void computeMinMax() {
        max = Double.NEGATIVE_INFINITY;
        min = Double.POSITIVE_INFINITY;
        
        for (int i = 0; i < numberOfSamples; ++i) {
            max = Math.max(max, samples[i]);
            min = Math.min(min, samples[i]);
        }
    }
    
    @Override
    public final int getNumberOfDimensions() {
        return 1;
    }

    @Override
    public final int getNumberOfSamples()
    {
        return numberOfSamples;
    }

    @Override
    public final double get(final int sample, final int dimension) {
        return samples[sample];
    }

    @Override
    public final double getMin(final int dimension)
    {
        return min;
    }

    @Override
    public final double getMax(final int dimension)
    {
        return max;
    }

    @Override
    public final void clear() {
        this.numberOfSamples = 0;
        max = Double.NEGATIVE_INFINITY;
        min = Double.POSITIVE_INFINITY;
    }

    @Override
    public final void appendSample() {
        ++numberOfSamples;
        
        // Grows to twice the count once the count reaches capacity (an array given full is past
        // it), so after each append the array still has room beyond the last sample.
        if (numberOfSamples >= samples.length) {
            final int newLength = numberOfSamples * 2;
            final double[] newSamples = new double[newLength];
            System.arraycopy(samples, 0, newSamples, 0, samples.length);
            samples = newSamples;
        }
    }
    
    @Override
    public final void set(final int sample, final int dimension, final double value) {
        // Bounds only widen here, so overwriting the sample that held the maximum with a lower
        // value leaves max unchanged.
        samples[sample] = value;
        max = Math.max(max, value);
        min = Math.min(min, value); 
    }
    
    /**
     * Returns the backing array itself, which may hold unused slots past getNumberOfSamples().
     */
    public final double[] getSamples() {
        return samples;
    }
}
