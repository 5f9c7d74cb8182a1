/*
 * Combines several traces into one cumulative latency table. args[0] names the output file, and
 * each later argument whose name ends in "output.txt" is loaded as a Trace, added to a shared
 * CumulativeLatencyDistribution and summarized in a "#"-prefixed row. After all traces, the
 * combined table is written for latencies 0 to 9999 ms, followed by total-latency and trace-count
 * footer rows.
 */
package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.model.CumulativeLatencyDistribution;
import ch.welsabex.inf.performance.lagalyzer.model.Trace;
import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class LiLaMultiAnalyzer {

	public static void main(String[] args) throws IOException {
		File outputFile = new File(args[0]);
		System.out.println("Writing CLD to " + outputFile);
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
		// The writer is closed even when a trace fails to load.
		try {
			int traceCount = 0;
			CumulativeLatencyDistribution cld = new CumulativeLatencyDistribution();
			pw.println("#\tTrace\tEnd-to-end [ms]\tTotal latency [ms]\tTotal latency [%]\t# episodes\t# episodes >100ms");
			for (int i = 1; i < args.length; i++) {
				File file = new File(args[i]);
				// Other names are reported on standard error and skipped, without counting toward
				// traceCount.
				if (file.getName().endsWith("output.txt")) {
					Trace trace = new Trace(file);
					cld.addTrace(trace);
					traceCount++;
					// One "#"-prefixed summary row per trace, written before the combined table. A span
					// under 1 ms counts as 1 ms for the percentage.
					pw.println(
							"#\t" +
							trace.getName() + "\t" + 
							(trace.getLatestTimeStampNs()-trace.getEarliestTimeStampNs())/Interval.NS_PER_MS + "\t" + 
							trace.getLatencyDistribution().getTotalLatency() + "\t" + 
							trace.getLatencyDistribution().getTotalLatency()*100/Math.max(1, (trace.getLatestTimeStampNs()-trace.getEarliestTimeStampNs())/Interval.NS_PER_MS) + "\t" + 
							trace.getLatencyDistribution().getCumulativeCount(0) + "\t" +
							trace.getLatencyDistribution().getCumulativeCount(100) + "\t");
				} else {
					System.err.println("File not a trace: " + file);
				}
			}
			pw.println("Latency [ms]\tCumulativeCount\tCumulativeCountPerTotalLatency [1/ms]");
			for (int latency = 0; latency < 10000; latency++) {
				pw.print(latency);
				pw.print('\t');
				pw.print(cld.getCumulativeCount(latency));
				pw.print('\t');
				// The cast makes this a floating-point ratio, so a total latency of zero yields
				// NaN or Infinity instead of throwing.
				pw.print(cld.getCumulativeCount(latency)/(double)cld.getTotalLatency());
				pw.println();
			}
			// Footer rows start with "#", like the per-trace summary rows.
			pw.println("#\tTotal latency\t" + cld.getTotalLatency());
			pw.println("#\tTrace count\t" + traceCount);
		} finally {
			pw.close();
		}
	}
}
