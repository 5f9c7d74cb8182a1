/*
 * Holds the time series for one axis and notifies each registered listener, in registration order,
 * on every setSeries call, including null or an unchanged series.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;

import java.util.ArrayList;

public final class TimeSeriesProvider {

  private final ArrayList<TimeSeriesProviderListener> listeners = new ArrayList<TimeSeriesProviderListener>();

  private TimeSeries series;

  public TimeSeriesProvider() {
    this(null);
  }

  /**
   * Setting the series here notifies no one, since no listener can be registered yet.
   */
  public TimeSeriesProvider(final TimeSeries series) {
    this.series = series;
  }

  public final TimeSeries getSeries() {
    return series;
  }

  public final void setSeries(final TimeSeries newSeries) {
    series = newSeries;

    fireTimeSeriesChanged();
  }

  public final void addTimeSeriesProviderListener(final TimeSeriesProviderListener li) {
    listeners.add(li);
  }

  public final void removeTimeSeriesProviderListener(final TimeSeriesProviderListener li) {
    listeners.remove(li);
  }

  private final void fireTimeSeriesChanged() {
    for (final TimeSeriesProviderListener li : listeners) {
      li.timeSeriesChanged();
    }
  }

}

// EOF
