package ch.welsabex.inf.performance.lagalyzer.model;

import ch.welsabex.inf.performance.lagalyzer.model.interval.BuggyInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.GcInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InstrumentationInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InvocationEventHandler;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.MethodCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ProgressMonitor;

/**
 * A LiLa trace read from a text file (UTF-8). Each line holds tab-separated fields; blank lines
 * and lines starting with {@code #} are skipped. The first other line must be {@code LILA 1}.
 * <pre>
 * P  name  value                                           a property
 * I  tid  level  kind  startNs  endNs  closed  shortCnt  shortNs  instrCnt  instrNs
 *    [classPath  class  method  callerClass  callerMethod]  an interval
 * S  tid  threadName  threadCount  episodeStartNs  timeNs  endNs   a sample
 * T  tid  threadName  state  stackSize  inProfiler          a stack trace of the last sample
 * F  declaringClass  method                                a frame of the last stack trace
 * </pre>
 * Interval kinds: D Dispatch, L ListenerCall, P PaintCall, N NativeCall, H InvocationEventHandler,
 * G GC, X Instrumentation, B Buggy; L, P, N, H and B carry the five method fields (the class
 * path may be empty). An interval of level 1 is a child of its thread's root; the parent of any
 * other is the last earlier interval of the same thread one level up. Closed is 1, or 0 when the
 * trace did not record the end. The JVMTI state is a number; inProfiler is 1, 0 or - (unknown);
 * the stack size may exceed the frames given, which come innermost first.
 * <p>
 * Statistics: "Intervals: kind" for each kind read, "Episodes", "Bogus intervals", "Samples",
 * "Stack traces" and "Threads". The time spent in the profiler is the sum of the sample costs
 * (end minus time) plus the end-to-end instrumentation time of the thread runs.
 */
public final class Trace {

	private final String name;
	private final long totalBytes;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private final Map<String, Integer> statistics = new TreeMap<String, Integer>();
	private final TreeMap<Integer, ThreadRun> threadRuns = new TreeMap<Integer, ThreadRun>();
	private final SampleList samples = new SampleList();
	private boolean bogusIntervals;
	private long earliest = Long.MAX_VALUE;
	private long latest = Long.MIN_VALUE;
	private int maxDepth;
	private CumulativeLatencyDistribution latencyDistribution;
	private ListenerProfile listenerProfile;

	public Trace(final File file) throws IOException {
		this(file, new FileInputStream(file));
	}

	public Trace(final File file, final ProgressMonitor pm) throws IOException {
		this(file, monitored(file, pm));
	}

	private static InputStream monitored(final File file, final ProgressMonitor pm) throws IOException {
		pm.setMaximum((int) Math.min(Integer.MAX_VALUE, file.length()));
		return new ProgressMonitoringInputStream(pm, 0, new FileInputStream(file));
	}

	private Trace(final File file, final InputStream in) throws IOException {
		this.name = file.getName();
		this.totalBytes = file.length();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			read(file, reader);
		}
		for (final ThreadRun run : threadRuns.values()) {
			run.injectModalNodes(false);
			run.findStartAndEnd();
			run.computeLevelAndDepth(0);
			run.computeMaxBranchingFactor();
			earliest = Math.min(earliest, run.getStartTimeStampNs());
			latest = Math.max(latest, run.getEndTimeStampNs());
			maxDepth = Math.max(maxDepth, run.getDepth());
		}
		samples.determineThreads();
		statistics.put("Episodes", getLatencyDistribution().getCumulativeCount(0));
		statistics.put("Threads", threadRuns.size());
	}

	private void read(final File file, final BufferedReader reader) throws IOException {
		final HashMap<Integer, ArrayList<Interval>> openByThread = new HashMap<Integer, ArrayList<Interval>>();
		Sample sample = null;
		StackTrace stackTrace = null;
		boolean header = false;
		int lineNumber = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			final String[] f = line.split("\t", -1);
			try {
				if (!header) {
					if (!line.equals("LILA\t1")) {
						throw new IOException("not a LiLa trace");
					}
					header = true;
				} else if (f[0].equals("P") && f.length == 3) {
					properties.put(f[1], f[2]);
				} else if (f[0].equals("I") && (f.length == 11 || f.length == 16)) {
					readInterval(f, openByThread);
				} else if (f[0].equals("S") && f.length == 7) {
					sample = new Sample(Integer.parseInt(f[3]), Integer.parseInt(f[1]), f[2],
							Long.parseLong(f[4]), Long.parseLong(f[5]));
					sample.setEndTimeNs(Long.parseLong(f[6]));
					samples.addPoint(sample);
					stackTrace = null;
					count("Samples");
				} else if (f[0].equals("T") && f.length == 6 && sample != null) {
					stackTrace = new StackTrace(Integer.parseInt(f[4]), Integer.parseInt(f[3]), f[2],
							Integer.parseInt(f[1]));
					stackTrace.setInProfiler(f[5].equals("1") ? Boolean.TRUE
							: f[5].equals("0") ? Boolean.FALSE : null);
					sample.add(stackTrace);
					count("Stack traces");
				} else if (f[0].equals("F") && f.length == 3 && stackTrace != null) {
					stackTrace.push(new StackFrame(f[2], f[1]));
				} else {
					throw new IOException("malformed line");
				}
			} catch (final NumberFormatException ex) {
				throw new IOException(file + ":" + lineNumber + ": malformed number: " + ex.getMessage());
			} catch (final IOException ex) {
				throw new IOException(file + ":" + lineNumber + ": " + ex.getMessage() + ": " + line);
			}
		}
		if (!header) {
			throw new IOException(file + ": not a LiLa trace (empty)");
		}
	}

	private void readInterval(final String[] f, final HashMap<Integer, ArrayList<Interval>> openByThread)
			throws IOException {
		final int threadId = Integer.parseInt(f[1]);
		final int level = Integer.parseInt(f[2]);
		ArrayList<Interval> open = openByThread.get(threadId);
		if (open == null) {
			final ThreadRun run = new ThreadRun();
			run.setThreadId(threadId);
			threadRuns.put(threadId, run);
			open = new ArrayList<Interval>();
			open.add(run);
			openByThread.put(threadId, open);
		}
		if (level < 1 || level > open.size()) {
			throw new IOException("no parent at level " + (level - 1));
		}
		final Interval parent = open.get(level - 1);
		final boolean method = f.length == 16;
		final Interval interval;
		switch (f[3]) {
		case "D": interval = new Dispatch(parent); break;
		case "G": interval = new GcInterval(parent); break;
		case "X": interval = new InstrumentationInterval(parent); break;
		case "L": interval = new ListenerCall(parent); break;
		case "P": interval = new PaintCall(parent); break;
		case "N": interval = new NativeCall(parent); break;
		case "H": interval = new InvocationEventHandler(parent); break;
		case "B": interval = new BuggyInterval(parent); break;
		default: throw new IOException("unknown interval kind");
		}
		if (method != interval instanceof MethodCall) {
			throw new IOException("wrong number of fields for kind " + f[3]);
		}
		parent.addChild(interval);
		interval.setThreadId(threadId);
		interval.setStartTimeStampNs(Long.parseLong(f[4]));
		interval.setEndTimeStampNs(Long.parseLong(f[5]));
		if (f[6].equals("0")) {
			interval.setBogus();
			bogusIntervals = true;
			count("Bogus intervals");
		} else if (!f[6].equals("1")) {
			throw new IOException("closed must be 1 or 0");
		}
		interval.setNestedShortIntervalCount(Integer.parseInt(f[7]));
		interval.setNestedShortIntervalDurationNs(Long.parseLong(f[8]));
		interval.setExclusiveInstrumentationCount(Integer.parseInt(f[9]));
		interval.setExclusiveInstrumentationDurationNs(Long.parseLong(f[10]));
		if (method) {
			final MethodCall call = (MethodCall) interval;
			call.setClassPath(f[11]);
			call.setClassName(f[12]);
			call.setMethodName(f[13]);
			call.setCallerClassName(f[14]);
			call.setCallerMethodName(f[15]);
		}
		count("Intervals: " + interval.getKind());
		while (open.size() > level) {
			open.remove(open.size() - 1);
		}
		open.add(interval);
	}

	private void count(final String statistic) {
		final Integer count = statistics.get(statistic);
		statistics.put(statistic, count == null ? 1 : count + 1);
	}

	public String getName() {
		return name;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public Map<String, ? extends Number> getStatistics() {
		return statistics;
	}

	/** The ids of the threads that have intervals, ascending. */
	public Set<Integer> getThreadIds() {
		return threadRuns.keySet();
	}

	public ThreadRun getThreadRun(final int threadId) {
		return threadRuns.get(threadId);
	}

	public Iterable<ThreadRun> getThreadRuns() {
		return threadRuns.values();
	}

	public long getEarliestTimeStampNs() {
		return earliest;
	}

	public long getLatestTimeStampNs() {
		return latest;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public SampleList getStackTracePointList() {
		return samples;
	}

	public boolean hasBogusIntervals() {
		return bogusIntervals;
	}

	public long getTimeSpentInProfilerNs() {
		long ns = 0;
		for (final Sample sample : samples) {
			ns += sample.getEndTimeNs() - sample.getCurrentTimeNs();
		}
		for (final ThreadRun run : threadRuns.values()) {
			ns += run.getEndToEndInstrumentationDurationNs();
		}
		return ns;
	}

	public CumulativeLatencyDistribution getLatencyDistribution() {
		if (latencyDistribution == null) {
			latencyDistribution = new CumulativeLatencyDistribution();
			latencyDistribution.addTrace(this);
		}
		return latencyDistribution;
	}

	public ListenerProfile getListenerProfile() {
		if (listenerProfile == null) {
			listenerProfile = new ListenerProfile(threadRuns.values());
		}
		return listenerProfile;
	}

}
