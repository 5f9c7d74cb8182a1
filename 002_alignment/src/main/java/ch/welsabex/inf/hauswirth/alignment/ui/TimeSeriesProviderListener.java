/*
 * Called by TimeSeriesProvider after every setSeries call.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

public interface TimeSeriesProviderListener {

  public void timeSeriesChanged();

}

// EOF
