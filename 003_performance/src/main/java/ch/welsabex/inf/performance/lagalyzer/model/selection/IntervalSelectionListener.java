package ch.welsabex.inf.performance.lagalyzer.model.selection;

/**
 * Told when an IntervalSelection is replaced or emptied.
 */
public interface IntervalSelectionListener {

	void selectionSet(IntervalSelection selection);

	void selectionCleared(IntervalSelection selection);

}
