package ch.welsabex.inf.hauswirth.alignment.model;

/** Fundamental interface that all time series aligner/matchers must implement.
 *
 */
public interface Aligner {

	/**
	 * Align two time series.
	 *
	 * @param colSeries
	 *            horizontal
	 * @param rowSeries
	 *            vertical
	 * @return the alignment beween colSeries and rowSeries
	 */
	Alignment align(TimeSeries colSeries, TimeSeries rowSeries);

}
