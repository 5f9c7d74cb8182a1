/*
 * Checks how Trace parses a trace file into per-thread interval trees, a latency distribution,
 * samples and a listener profile, and how it rejects bad input. Each test builds its own Trace,
 * from the demo trace or from a small file written to a JUnit temporary folder, so nothing is
 * shared between tests.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceTest {

	private static Trace demo() throws IOException {
		// Resolved against the working folder, like the demo path in the other tests.
		return new Trace(new File("src/test/resources/traces/demo-output.txt"));
	}

	@Test
	void nestsByLevelAndInjectsModalRuns() throws IOException {
		final Trace trace = demo();
		final ThreadRun run = trace.getThreadRun(1);
		// Thread 1's run has one child, a modal interval that wraps the dispatches, which puts the
		// listener call at level 3.
		final Interval modal = run.getChild(0);
		assertInstanceOf(ModalInterval.class, modal);
		assertEquals(1, run.getChildCount());
		final Interval d2 = modal.getChild(1);
		assertSame(modal, d2.getParent());
		final Interval l2 = d2.getChild(0);
		assertInstanceOf(ListenerCall.class, l2);
		assertEquals(3, l2.getLevel());
		final Interval innerModal = l2.getChild(0);
		assertInstanceOf(ModalInterval.class, innerModal);
		final Interval db = innerModal.getChild(1);
		assertInstanceOf(Dispatch.class, db);
		assertTrue(db.isTopInterval());
		assertEquals(100_000_000L, d2.getInclusiveDurationNs());
		assertEquals(150_000_000L, db.getInclusiveDurationNs());
		// Counts are cumulative: 4 episodes last at least 0 ms, 2 at least 100 ms and 1 at least
		// 101 ms, out of a total of 310 ms.
		final CumulativeLatencyDistribution cld = trace.getLatencyDistribution();
		assertEquals(4, cld.getCumulativeCount(0));
		assertEquals(2, cld.getCumulativeCount(100));
		assertEquals(1, cld.getCumulativeCount(101));
		assertEquals(310, cld.getTotalLatency());
		// Earliest and latest timestamps are 650 ms apart, the span the window title shows.
		assertEquals(1_000_000_000L, trace.getEarliestTimeStampNs());
		assertEquals(1_650_000_000L, trace.getLatestTimeStampNs());
		assertEquals(4, trace.getStatistics().get("Episodes").intValue());
	}

	@Test
	void unclosedIntervalIsBogus() throws IOException {
		final Trace trace = demo();
		// The second interval of thread 2 is never closed in the file, which marks the whole trace
		// as having bogus intervals.
		assertTrue(trace.hasBogusIntervals());
		final ThreadRun run = trace.getThreadRun(2);
		assertFalse(run.getChild(1).isClosedInTrace());
		assertEquals("demo.Slow.stateChanged", run.getChild(1).getName());
		assertTrue(run.getChild(0).isClosedInTrace());
	}

	@Test
	void rejectsNonTracesAndMalformedLines(@TempDir final Path dir) throws IOException {
		final Path file = dir.resolve("a-output.txt");
		Files.writeString(file, "hello\n");
		final IOException notTrace = assertThrows(IOException.class, () -> new Trace(file.toFile()));
		assertTrue(notTrace.getMessage().contains("a-output.txt:1"), notTrace.getMessage());
		Files.writeString(file, "LILA\t1\nI\t1\t1\tD\t10\tx\t1\t0\t0\t0\t0\n");
		final IOException badNumber = assertThrows(IOException.class, () -> new Trace(file.toFile()));
		assertTrue(badNumber.getMessage().contains(":2"), badNumber.getMessage());
		// Differs from a valid interval line only in its third field, 2 instead of 1.
		Files.writeString(file, "LILA\t1\nI\t1\t2\tD\t10\t20\t1\t0\t0\t0\t0\n");
		assertThrows(IOException.class, () -> new Trace(file.toFile()));
	}

	@Test
	void readsSamplesAndThreads() throws IOException {
		final Trace trace = demo();
		final SampleList samples = trace.getStackTracePointList();
		assertEquals(3, samples.size());
		// Whether a stack trace is in the profiler is a Boolean with three states; assertSame
		// checks the canonical TRUE and FALSE constants, and null stands for the third.
		assertSame(Boolean.TRUE, samples.getSample(0).getStackTrace(0).isInProfiler());
		assertSame(Boolean.FALSE, samples.getSample(0).getStackTrace(1).isInProfiler());
		assertNull(samples.getSample(1).getStackTrace(0).isInProfiler());
		final StackTrace first = samples.getSample(0).getStackTrace(0);
		assertEquals("actionPerformed", first.getFrame(0).getMethodName());
		assertEquals("demo.Menu", first.getFrame(0).getDeclaringClassName());
		// The thread's stack was three deep, but only two frames were recorded.
		assertEquals(3, first.getThreadStackSize());
		assertEquals(2, first.getNumberOfFrames());
		assertEquals(Set.of(1, 2), trace.getThreadIds());
		// The samples see three thread ids while intervals exist for only two threads.
		assertEquals(3, samples.getObservedThreadIds().length);
	}

	@Test
	void groupsListenerPaintAndNativeCallsByName() throws IOException {
		final ListenerProfile profile = demo().getListenerProfile();
		// Group names come back in alphabetical order.
		assertEquals(List.of("demo.Button.actionPerformed", "demo.Canvas.paint", "demo.Menu.actionPerformed",
				"demo.Native.load", "demo.Slow.stateChanged"), List.copyOf(profile.getGroupNames()));
		final MethodCallGroup button = profile.getGroup("demo.Button.actionPerformed");
		assertEquals(2, button.getCallCount());
		// The two Button calls sit at different depths, 3 and 2, and keep that order.
		assertEquals(3, button.getCall(0).getLevel());
		assertEquals(2, button.getCall(1).getLevel());
	}

	@Test
	void minimumOfACallOverTwoSeconds(@TempDir final Path dir) throws IOException {
		final Path file = dir.resolve("long-output.txt");
		Files.writeString(file, "LILA\t1\nI\t1\t1\tL\t0\t2480000000\t1\t0\t0\t0\t0\t\tc.Import\tactionPerformed\tx\ty\n");
		final MethodCallGroup group = new Trace(file.toFile()).getListenerProfile().getGroup("c.Import.actionPerformed");
		// 2480000000 ns is above the int maximum of 2147483647, so both minima must stay long
		// values to read back whole.
		assertEquals(2_480_000_000L, group.getMinExclusiveDurationNs());
		assertEquals(2_480_000_000L, group.getMinInclusiveDurationNs());
	}
}
