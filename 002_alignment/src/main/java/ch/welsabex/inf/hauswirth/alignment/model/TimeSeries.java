/*
 * Gives read access to multidimensional samples, to each dimension's value range, and to each
 * sample's value by index.
 */
package ch.welsabex.inf.hauswirth.alignment.model;

public interface TimeSeries {

	int getNumberOfDimensions();

	int getNumberOfSamples();

	double getMin(int dimension);

	double getMax(int dimension);

	double get(int sampleIndex, int dimension);

}
