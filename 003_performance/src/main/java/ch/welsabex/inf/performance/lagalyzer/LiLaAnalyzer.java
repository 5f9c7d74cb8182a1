/*
 * Command-line analysis of recorded latency traces. main takes either one trace file or a
 * directory, which is walked recursively for files ending in "-output.txt". analyze loads each
 * trace into one Trace and writes five tab-separated reports beside it. These are a cumulative
 * latency table, a per-listener duration profile sorted by maximum exclusive time, overall time
 * totals, one perturbation row per top-level interval, and sample durations. The totals and
 * perturbation reports walk each thread run's interval tree with local IntervalVisitor classes,
 * whose visit methods recurse through accept on every child.
 */
package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.CumulativeLatencyDistribution;
import ch.welsabex.inf.performance.lagalyzer.model.IntervalVisitor;
import ch.welsabex.inf.performance.lagalyzer.model.ListenerProfile;
import ch.welsabex.inf.performance.lagalyzer.model.MethodCallGroup;
import ch.welsabex.inf.performance.lagalyzer.model.Sample;
import ch.welsabex.inf.performance.lagalyzer.model.SampleList;
import ch.welsabex.inf.performance.lagalyzer.model.SampleProfile;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Dispatch;
import ch.welsabex.inf.performance.lagalyzer.model.interval.GcInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.InvocationEventHandler;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ListenerCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ModalInterval;
import ch.welsabex.inf.performance.lagalyzer.model.interval.NativeCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.PaintCall;
import ch.welsabex.inf.performance.lagalyzer.model.interval.ThreadRun;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public final class LiLaAnalyzer {

	/**
	 * Each iteration replaces file, so only the last argument is analyzed. With no arguments the
	 * tool prints an error and exits with status 1.
	 */
	public static void main(String[] args) throws IOException {
		File file = null;
		for (int i = 0; i < args.length; i++) {
			file = new File(args[i]);
		}
		if (file == null) {
			System.err.println("Error: no file given for analysis!");
			System.exit(1);
		}
		if (file.isDirectory()) {
			traverse(file);
		} else {
			analyze(file);
		}
	}
	
	/**
	 * Recurses depth-first. An IOException from one trace is printed and the walk goes on to the
	 * remaining files, whereas for a single file given to main the exception ends the run.
	 */
	private static void traverse(File dir) throws IOException {
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				traverse(file);
			} else if (file.getName().endsWith("-output.txt")) {
				try {
					analyze(file);
				} catch (IOException ex) {
					System.err.println(ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Derives each output name by replacing the trailing ".txt" of the trace path, or by appending
	 * to a path without one. For example, "run-output.txt" becomes "run-output.cld.txt",
	 * "run-output.lilapro.txt" and so on. Existing outputs are overwritten.
	 */
	private static void analyze(File file) throws IOException {
		String traceFileName = file.getPath();
		// The first match is a trailing ".txt", or else the empty end of a path without one, so an
		// output never takes the trace's own name.
		String cldFileName = traceFileName.replaceFirst(
				"(\\.txt)?$",
				".cld.txt");
		String profileFileName = traceFileName.replaceFirst(
				"(\\.txt)?$",
				".lilapro.txt");
		String timesFileName = traceFileName.replaceFirst(
				"(\\.txt)?$",
				".times.txt");
		String perturbationFileName = traceFileName.replaceFirst(
				"(\\.txt)?$",
				".perturbation.txt");
		String sampleDurationsFileName = traceFileName.replaceFirst(
				"(\\.txt)?$", 
				".sampleDurations.txt");
			
		// The trace is loaded once and shared by all five reports, which are written in this
		// order. An IOException in one report leaves the later ones unwritten.
		System.out.println("Loading trace " + traceFileName);
		Trace trace = new Trace(new File(traceFileName));
		System.out.println("Writing cld to " + cldFileName);
		dumpCumulativeLatencyDistribution(trace, new File(cldFileName));
		System.out.println("Writing profile to " + profileFileName);
		dumpListenerLatencyProfile(trace, new File(profileFileName));
		System.out.println("Writing overall times to " + timesFileName);
		dumpTimes(trace, new File(timesFileName));
		System.out.println("Writing perturbation to " + perturbationFileName);
		dumpPerturbation(trace, new File(perturbationFileName));
		System.out.println("Writing sampleDurations to " + sampleDurationsFileName);
		dumpSampleDurations(trace, new File(sampleDurationsFileName));
	}
	
	/**
	 * Writes one row per whole millisecond from 0 to 9999, 10000 rows after the header, each
	 * holding the distribution's cumulative count for that latency.
	 */
	private static final void dumpCumulativeLatencyDistribution(
			Trace trace,
			File outputFile) throws IOException {
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		CumulativeLatencyDistribution cld = trace.getLatencyDistribution();
		pw.println("LatencyMs\tCount");
		for (int latency = 0; latency < 10000; latency++) {
			pw.print(latency);
			pw.print('\t');
			pw.print(cld.getCumulativeCount(latency));
			pw.println();
		}
		pw.close();
	}
	
	private static final void dumpListenerLatencyProfile(
			final Trace trace,
			File outputFile) throws IOException {
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		// Sort the listeners on maximum exclusive duration
		final ListenerProfile profile = trace.getListenerProfile();
		Set<String> groupNames = profile.getGroupNames();
		ArrayList<String> names = new ArrayList<String>(groupNames);
		// Ascending, so the listener with the largest maximum exclusive duration is the last row.
		// Collections.sort is stable, so ties keep the set's iteration order.
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				long d1 = profile.getGroup(o1).getMaxExclusiveDurationNs();
				long d2 = profile.getGroup(o2).getMaxExclusiveDurationNs();
				// Compares explicitly rather than returning d1 - d2, which is a long and would
				// need a narrowing cast to int that can change its sign.
				return d1 == d2 ? 0 : d1 > d2 ? 1 : -1;
			}
		});
		pw.println(
				"CallCount\t" +
				"MaxExclMs\t" +
				"AvgExclMs\t" +
				"MinExclMs\t" +
				"MaxInclMs\t" +
				"AvgInclMs\t" +
				"MinInclMs\t" +
				"ListenerMethod");
		for (String name : names) {
			MethodCallGroup group = profile.getGroup(name);
			// Values follow the header's column order and the listener name comes last. Each
			// nanosecond figure is divided by Interval.NS_PER_MS to match the Ms column names.
			pw.println(
					group.getCallCount() + "\t" +
					group.getMaxExclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					group.getAvgExclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					group.getMinExclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					group.getMaxInclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					group.getAvgInclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					group.getMinInclusiveDurationNs()/Interval.NS_PER_MS + "\t" +
					name);
		}
		pw.close();
	}
	
	private static final void dumpTimes(
			Trace trace,
			File outputFile) throws IOException {
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		// Find the end-to-end trace duration (start => end)
		long endToEnd = trace.getLatestTimeStampNs() - trace.getEarliestTimeStampNs();
		pw.println("EndToEndTraceDurationNs\t" + endToEnd);
		// Traverse the trace, and record the interval durations
		class TimingCollector implements IntervalVisitor {
			/**
			 * Sum of inclusive durations of top intervals only, so time nested under a top
			 * interval is counted once.
			 */
			public long insideEpisode = 0;
			/**
			 * This and the other kind counters add the exclusive duration of every interval of
			 * that kind at any depth. A nested call's time therefore goes to its own kind, not to
			 * its caller's.
			 */
			public long insideListener = 0;
			public long insideNative = 0;
			public long insidePaint = 0;
			public long insideInvocationEventHandler = 0;
			public long insideDispatch = 0;
			@Override
			public void visit(ThreadRun parent) {
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(ModalInterval parent) {
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(Dispatch parent) {
				// Each interval kind checks isTopInterval before descending, so a top interval's
				// inclusive time enters insideEpisode before its children add their exclusive
				// shares.
				if (parent.isTopInterval()) {
					insideEpisode += parent.getInclusiveDurationNs();
				}
				insideDispatch += parent.getExclusiveDurationNs();
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(ListenerCall parent) {
				if (parent.isTopInterval()) {
					insideEpisode += parent.getInclusiveDurationNs();
				}
				insideListener += parent.getExclusiveDurationNs();
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(NativeCall parent) {
				if (parent.isTopInterval()) {
					insideEpisode += parent.getInclusiveDurationNs();
				}
				insideNative += parent.getExclusiveDurationNs();
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(PaintCall parent) {
				if (parent.isTopInterval()) {
					insideEpisode += parent.getInclusiveDurationNs();
				}
				insidePaint += parent.getExclusiveDurationNs();
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(InvocationEventHandler parent) {
				if (parent.isTopInterval()) {
					insideEpisode += parent.getInclusiveDurationNs();
				}
				insideInvocationEventHandler += parent.getExclusiveDurationNs();
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(GcInterval g) {
				// Do nothing; there are no children to visit
			}
		}
		TimingCollector v = new TimingCollector();
		// Starts each run with visit rather than accept. The counters keep growing across all
		// thread runs, so each printed total covers the whole trace.
		for (ThreadRun threadRun : trace.getThreadRuns()) {
			v.visit(threadRun);
		}
		// One name and value per line, all in nanoseconds, following the end-to-end line.
		pw.println("InsideEpisodeDurationNs\t" + v.insideEpisode);
		pw.println("InsideListenerDurationNs\t" + v.insideListener);
		pw.println("InsideNativeDurationNs\t" + v.insideNative);
		pw.println("InsidePaintDurationNs\t" + v.insidePaint);
		pw.println("InsideInvocationEventHandlerDurationNs\t" + v.insideInvocationEventHandler);
		pw.println("InsideDispatchDurationNs\t" + v.insideDispatch);
		pw.close();
	}
	
	private static final void dumpPerturbation(
			final Trace trace,
			File outputFile) throws IOException {
		// Final so that the local PerturbationCollector class can write rows to it.
		final PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		// Dump header
		pw.println(
				"ThreadId\t" +
				"StartNs\t" +
				"EndNs\t" +
				"EndToEndNs\t" + 
				"InclusiveNs\t" +
				"ExclusiveNs\t" +
				"EndToEndInstrNs\t" + 
				"InclusiveInstrNs\t" + 
				"ExclusiveInstrNs\t" + 
				"EndToEndInstrCnt\t" 	+ 
				"InclusiveInstrCnt\t"	+ 
				"ExclusiveInstrCnt\t"	+
				"Samples\t" +
				"InProfilerSamples\t" +
				"SpentSamplingNs");
		// Traverse the trace, and dump the data at each episode
		class PerturbationCollector implements IntervalVisitor {
			@Override
			public void visit(ThreadRun parent) {
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(ModalInterval parent) {
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(Dispatch parent) {
				// Only intervals whose isTopInterval is true produce a row. Their children are
				// still walked, so any top interval below them is reported too, in depth-first
				// order.
				if (parent.isTopInterval()) {
					handleEpisode(parent);
				}
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(ListenerCall parent) {
				if (parent.isTopInterval()) {
					handleEpisode(parent);
				}
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(NativeCall parent) {
				if (parent.isTopInterval()) {
					handleEpisode(parent);
				}
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(PaintCall parent) {
				if (parent.isTopInterval()) {
					handleEpisode(parent);
				}
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(InvocationEventHandler parent) {
				if (parent.isTopInterval()) {
					handleEpisode(parent);
				}
				for (Interval child : parent) {
					child.accept(this);
				}
			}
			@Override
			public void visit(GcInterval g) {
				// Do nothing; there are no children to visit
			}
			/**
			 * Writes one row of fifteen tab-separated values in the header's column order, so
			 * adding a column means changing both. The last three values come from a SampleProfile
			 * built from this interval and the whole trace.
			 */
			private void handleEpisode(Interval interval) {
					// Sample profile
					SampleProfile profile = new SampleProfile(interval, trace);
					int samples = profile.getTotalSampleCount();
					int inProfilerSamples = profile.getInProfilerSampleCount();
					long spentSamplingNs = profile.getTotalSamplingTimeNs();
					pw.println(
						interval.getThreadId() + "\t" +
						interval.getStartTimeStampNs() + "\t" + 
						interval.getEndTimeStampNs() + "\t" + 
						interval.getEndToEndDurationNs() + "\t" + 
						interval.getInclusiveDurationNs() + "\t" + 
						interval.getExclusiveDurationNs() + "\t" +
						interval.getEndToEndInstrumentationDurationNs() + "\t" + 
						interval.getInclusiveInstrumentationDurationNs() + "\t" + 
						interval.getExclusiveInstrumentationDurationNs() + "\t" + 	
						interval.getEndToEndInstrumentationCount() + "\t" + 
						interval.getInclusiveInstrumentationCount() + "\t" +
						interval.getExclusiveInstrumentationCount() + "\t" +
						samples + "\t" +
						inProfilerSamples + "\t" +
						spentSamplingNs
						);
			}
		}
		// Rows appear grouped per thread run, in the order getThreadRuns returns the runs.
		PerturbationCollector v = new PerturbationCollector();
		for (ThreadRun threadRun : trace.getThreadRuns()) {
			v.visit(threadRun);
		}
		// Close it down
		pw.close();
	}
	
	/**
	 * Writes one row per sample lying wholly inside the trace's time span, giving its duration and
	 * its stack-trace count.
	 */
	private static final void dumpSampleDurations(
			Trace trace,
			File outputFile) throws IOException {
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		// Dump header 
		pw.println("DurationNs\tNumberOfStackTraces");
		// Dump Data
		SampleList sampleList = trace.getStackTracePointList();
		for (Sample sample : sampleList) {
			// Skips samples that start before the earliest or end after the latest time stamp. For
			// example, with a span of 1000 to 5000 ns, a sample from 1200 to 1500 gives a row with
			// 300 and its count, while one starting at 900 is skipped.
			if (sample.getCurrentTimeNs() >= trace.getEarliestTimeStampNs()
					&& sample.getEndTimeNs() <= trace.getLatestTimeStampNs()) {
				pw.println((sample.getEndTimeNs() - sample.getCurrentTimeNs()) 
						+ "\t" + sample.getNumberOfStackTraces());
			}
		}
		pw.close();
	}
}
