/*
 * Turns the per-type visitor into a single hook. Every visit overload delegates to walk, which
 * calls handle on the node and then calls accept on each child, so the child picks its own
 * overload and the recursion continues. Subclasses implement only handle, as the anonymous walkers
 * in CumulativeLatencyDistribution and ListenerProfile do, and start it with visit on each thread
 * run.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.GcInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InvocationEventHandler;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

/**
 * Visits every interval that accepts visitors, at any depth, handing each one to handle before
 * its children.
 */
abstract class IntervalWalker implements IntervalVisitor {

	protected abstract void handle(Interval interval);

	/**
	 * Pre-order: a parent is handled before its children, and children in iteration order.
	 */
	private void walk(final Interval interval) {
		handle(interval);
		for (final Interval child : interval) {
			// accept, not walk, is called on each child, so dispatch goes through the child's
			// type; whether and how a child is walked depends on its accept.
			child.accept(this);
		}
	}

	/**
	 * Each overload only routes its type into walk; a new overload added to IntervalVisitor needs
	 * a matching one here.
	 */
	@Override
	public void visit(final ThreadRun threadRun) {
		walk(threadRun);
	}

	@Override
	public void visit(final Dispatch dispatch) {
		walk(dispatch);
	}

	@Override
	public void visit(final ListenerCall listenerCall) {
		walk(listenerCall);
	}

	@Override
	public void visit(final NativeCall nativeCall) {
		walk(nativeCall);
	}

	@Override
	public void visit(final PaintCall paintCall) {
		walk(paintCall);
	}

	@Override
	public void visit(final InvocationEventHandler invocationEventHandler) {
		walk(invocationEventHandler);
	}

	@Override
	public void visit(final ModalInterval modalInterval) {
		walk(modalInterval);
	}

	@Override
	public void visit(final GcInterval gcInterval) {
		walk(gcInterval);
	}

}
