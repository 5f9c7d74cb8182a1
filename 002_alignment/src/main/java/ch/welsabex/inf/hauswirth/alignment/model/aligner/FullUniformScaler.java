/*
 * Aligns two series by uniform scaling alone. Only their sample counts are read, never their
 * values, and these counts become the lengths of a FullUniformScaling.
 */
package ch.welsabex.inf.hauswirth.alignment.model.aligner;

import ch.welsabex.inf.hauswirth.alignment.model.Aligner;
import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

public final class FullUniformScaler implements Aligner {

	@Override
	public final Alignment align(final TimeSeries colSeries, final TimeSeries rowSeries) {
		return new FullUniformScaling(colSeries.getNumberOfSamples(), rowSeries.getNumberOfSamples());
	}

}
