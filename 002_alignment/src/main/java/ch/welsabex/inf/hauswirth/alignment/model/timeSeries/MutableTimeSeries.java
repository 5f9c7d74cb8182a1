/*
 * Extends a readable time series with calls to reset it, write values and add a sample.
 */
package ch.welsabex.inf.hauswirth.alignment.model.timeSeries;

import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

public interface MutableTimeSeries extends TimeSeries {
    public void clear();
    public void set(int sample, int dimension, double value);
    public void appendSample();
}
