package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.selection.IntervalSelection;
import ch.welsabex.inf.performance.util.MutableInteger;

import java.util.ArrayList;

/**
 * The state the LagAlyzer windows share: the current trace, the selected interval, the interval
 * selection and the latency bound (ms). Used on the event thread only.
 */
public final class Application {

	private static final Application INSTANCE = new Application();

	private final ArrayList<ApplicationListener> listeners;
	private final MutableInteger latencyBound;
	private final IntervalSelection intervalSelection;
	private Trace trace;
	private Interval selectedInterval;

	private Application() {
		listeners = new ArrayList<ApplicationListener>();
		latencyBound = new MutableInteger(100);
		intervalSelection = new IntervalSelection();
	}

	public static Application getInstance() {
		return INSTANCE;
	}

	public Trace getTrace() {
		return trace;
	}

	/**
	 * Clears the interval selection and the selected interval, which belong to the old trace,
	 * before the listeners hear of the new trace.
	 */
	public void setTrace(final Trace trace) {
		this.trace = trace;
		intervalSelection.clear();
		setSelectedInterval(null);
		for (final ApplicationListener listener : listeners) {
			listener.traceChanged(trace);
		}
	}

	public Interval getSelectedInterval() {
		return selectedInterval;
	}

	public void setSelectedInterval(final Interval interval) {
		this.selectedInterval = interval;
		for (final ApplicationListener listener : listeners) {
			listener.selectedIntervalChanged(interval);
		}
	}

	public MutableInteger getLatencyBound() {
		return latencyBound;
	}

	public IntervalSelection getIntervalSelection() {
		return intervalSelection;
	}

	public void addApplicationListener(final ApplicationListener listener) {
		listeners.add(listener);
	}

}
