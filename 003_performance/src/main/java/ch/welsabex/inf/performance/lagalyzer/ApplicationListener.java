package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

/**
 * Told when the current trace or the selected interval of the Application changes.
 */
public interface ApplicationListener {

	void traceChanged(Trace trace);

	void selectedIntervalChanged(Interval interval);

}
