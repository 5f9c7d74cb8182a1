/*
 * Declares one visit overload per interval type taking part in double dispatch, so an
 * implementation receives each node's concrete type without instanceof tests. Types with no
 * overload here, such as BuggyInterval or InstrumentationInterval, have no visit method of their
 * own.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.GcInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InvocationEventHandler;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

/**
 * Visitor over the interval kinds that accept visitors; Interval.accept calls the matching visit.
 */
public interface IntervalVisitor {

	void visit(ThreadRun threadRun);

	void visit(Dispatch dispatch);

	void visit(ListenerCall listenerCall);

	void visit(NativeCall nativeCall);

	void visit(PaintCall paintCall);

	void visit(InvocationEventHandler invocationEventHandler);

	void visit(ModalInterval modalInterval);

	void visit(GcInterval gcInterval);

}
