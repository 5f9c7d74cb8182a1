/*
 * Extends the time series contract with a name for each series.
 */
package ch.welsabex.inf.hauswirth.alignment.model;

public interface NamedTimeSeries extends TimeSeries {

	String getName();

}
