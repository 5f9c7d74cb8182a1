/*
 * Runs the command-line LiLa tools end to end by calling their main methods on copies of the demo
 * trace in a per-test JUnit temporary folder, then checks the files they write or the text they
 * print. The capture helper swaps System.out or System.err for an in-memory stream around a
 * runnable and restores it afterwards, so messages can be asserted. Checked exceptions from main
 * are wrapped in RuntimeException inside the lambdas because Runnable cannot throw them. No state
 * is shared between tests.
 */
package ch.welsabex.inf.performance.lagalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command-line LiLa tools, run through their main methods on the demo trace. */
class LiLaToolsTest {

	/**
	 * Resolved against the process's working folder, so the tests expect to run from the module
	 * folder that holds src/test/resources.
	 */
	static final Path DEMO = Path.of("src/test/resources/traces/demo-output.txt");

	@TempDir
	Path dir;

	/**
	 * The err flag chooses which standard stream is swapped; the replacement autoflushes, so
	 * nothing printed by the tool is left unwritten when the bytes are read.
	 */
	private static String capture(final boolean err, final Runnable run) {
		final PrintStream old = err ? System.err : System.out;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (err) {
			System.setErr(new PrintStream(bytes, true));
		} else {
			System.setOut(new PrintStream(bytes, true));
		}
		try {
			run.run();
		} finally {
			if (err) {
				System.setErr(old);
			} else {
				System.setOut(old);
			}
		}
		return bytes.toString();
	}

	/**
	 * Files.readAllLines throws NoSuchFileException if the tool did not write the file, which
	 * fails the test.
	 */
	private List<String> lines(final String name) throws Exception {
		return Files.readAllLines(dir.resolve(name));
	}

	@Test
	void analyzerWritesFiveFilesPerTraceAndSkipsNonTraces() throws Exception {
		// The folder holds one real trace and one file whose name looks like a trace but whose
		// content is not; the analyzer gets the folder as its second argument.
		Files.copy(DEMO, dir.resolve("demo-output.txt"));
		Files.writeString(dir.resolve("x-output.txt"), "not a trace\n");
		final String err = capture(true, () -> {
			try {
				LiLaAnalyzer.main(new String[] { "ignored", dir.toString() });
			} catch (final Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		assertTrue(err.contains("x-output.txt") && err.contains("not a LiLa trace"), err);

		final List<String> cld = lines("demo-output.cld.txt");
		// A header plus one row per latency value, row i+1 holding value i: four episodes last at
		// least 0 ms, two at least 100 ms and one at least 101 ms.
		assertEquals(10001, cld.size());
		assertEquals("0\t4", cld.get(1));
		assertEquals("100\t2", cld.get(101));
		assertEquals("101\t1", cld.get(102));
		// The 310000000 ns spent inside episodes matches the 310 ms total latency that TraceTest
		// reads from the same trace.
		assertTrue(lines("demo-output.times.txt").contains("InsideEpisodeDurationNs\t310000000"));
		assertEquals(7, lines("demo-output.times.txt").size());

		final List<String> perturbation = lines("demo-output.perturbation.txt");
		assertEquals(5, perturbation.size());
		// Columns: thread, start, ..., Samples, InProfilerSamples, SpentSamplingNs.
		assertTrue(perturbation.get(2).startsWith("1\t1100000000\t") && perturbation.get(2).endsWith("\t0\t0\t0"),
				perturbation.get(2));
		// The sample columns show one sample, counted as in the profiler, that spent 200000 ns
		// sampling; the row before has none.
		assertTrue(perturbation.get(3).startsWith("1\t1150000000\t") && perturbation.get(3).endsWith("\t1\t1\t200000"),
				perturbation.get(3));

		// A histogram of sampling cost: two stack traces took 200000 ns and one took 100000 ns.
		assertEquals(List.of("DurationNs\tNumberOfStackTraces", "200000\t2", "100000\t1"),
				lines("demo-output.sampleDurations.txt"));

		final List<String> profile = lines("demo-output.lilapro.txt");
		// Starting at -1 lets the first row pass for any non-negative value; each later row must
		// not be smaller than the one before, so rows are sorted ascending by column two.
		long previous = -1;
		for (final String row : profile.subList(1, profile.size())) {
			final long max = Long.parseLong(row.split("\t")[1]);
			assertTrue(max >= previous, row);
			previous = max;
		}
		assertTrue(profile.get(2).endsWith("\tdemo.Button.actionPerformed") && profile.get(2).startsWith("2\t"));
		// The skipped non-trace must produce no output files.
		assertTrue(!new File(dir.toFile(), "x-output.cld.txt").exists());

		// A trace named on the command line without ".txt" keeps its text; the outputs add to its name.
		final Path log = Files.copy(DEMO, dir.resolve("run-output.log"));
		// With one argument the analyzer takes it as the trace file itself.
		LiLaAnalyzer.main(new String[] { log.toString() });
		assertEquals(Files.readString(DEMO), Files.readString(log));
		assertEquals(cld, lines("run-output.log.cld.txt"));
	}

	@Test
	void multiAnalyzerMergesDistributions() throws Exception {
		// The first argument is the output file; the demo trace is passed twice and "notes.txt" is
		// expected to be reported rather than stop the run.
		final String out = dir.resolve("out.txt").toString();
		final String err = capture(true, () -> {
			try {
				LiLaMultiAnalyzer.main(new String[] { out, DEMO.toString(), DEMO.toString(), "notes.txt" });
			} catch (final Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		assertTrue(err.contains("File not a trace: notes.txt"));
		final List<String> lines = lines("out.txt");
		// Each input gets a header row starting with its name and the figures that match the
		// single-trace results, such as the 650 ms span and 310 ms in episodes.
		assertTrue(lines.get(1).startsWith("#\tdemo-output.txt\t650\t310\t47\t4\t2"), lines.get(1));
		// Merging the demo twice doubles each count, 4 to 8 at 0 ms, and the third column divides
		// by the merged total latency, 2 times 310 = 620, so 8/620.
		assertTrue(lines.contains("0\t8\t" + 8 / 620.0));
		assertTrue(lines.contains("101\t2\t" + 2 / 620.0));
		assertEquals("#\tTotal latency\t620", lines.get(lines.size() - 2));
		assertEquals("#\tTrace count\t2", lines.get(lines.size() - 1));
	}

	@Test
	void compressThenDecompressGivesTheTextBack() throws Exception {
		// A nested subfolder shows that the compressor keeps folder structure below its source
		// folder.
		final Path source = Files.createDirectories(dir.resolve("src/sub"));
		Files.copy(DEMO, source.resolve("demo-output.txt"));
		final StringBuilder big = new StringBuilder();
		// Appends synthetic interval lines until the text passes 10,100,000 characters, enough
		// that the compressor writes it as two chunks.
		for (int i = 0; big.length() <= 10_100_000; i++) {
			big.append("I\t1\t1\tD\t").append(i).append("\t").append(i + 5).append("\t1\t0\t0\t0\t0\n");
		}
		Files.writeString(source.resolve("big-output.txt"), big);
		final Path packed = dir.resolve("packed");
		// The source folder is given relative to the working folder.
		final String relative = Path.of("").toAbsolutePath().relativize(dir.resolve("src")).toString();
		capture(false, () -> LiLaTraceCompressor.main(new String[] { relative, packed.toString() }));
		// Compressing must leave the source file unchanged.
		assertEquals(Files.readString(DEMO), Files.readString(source.resolve("demo-output.txt")));

		final Path bigPacked = packed.resolve("sub/big-output.txt");
		int chunks = 0;
		// The packed file is read as records each prefixed by an int byte length; skipping each
		// record by its length counts them until no bytes remain.
		try (DataInputStream in = new DataInputStream(new FileInputStream(bigPacked.toFile()))) {
			while (in.available() > 0) {
				in.skipBytes(in.readInt());
				chunks++;
			}
		}
		assertEquals(2, chunks);

		final Path unpacked = Files.createDirectories(dir.resolve("unpacked"));
		// The decompressor is given the sub folder directly, so its files land straight in the
		// output folder.
		capture(false, () -> LiLaTraceDecompressor.main(new String[] { packed.resolve("sub").toString(), unpacked.toString() }));
		assertEquals(Files.readString(DEMO), Files.readString(unpacked.resolve("demo-output.txt")));
		assertEquals(big.toString(), Files.readString(unpacked.resolve("big-output.txt")));
	}

	@Test
	void plotterOpensEachPageWithCore2Duo() throws Exception {
		// Applications and hardware folders are created out of order, so the page order checked
		// below comes from the plotter and not from creation order.
		for (final String app : new String[] { "Beta", "Alpha" }) {
			for (final String hw : new String[] { "Pentium4", "CoreDuo", "Core2Duo" }) {
				final Path leaf = Files.createDirectories(dir.resolve(app + "/" + hw + "/Filtering/10000000"));
				Files.createFile(leaf.resolve("run-output.perturbation.txt"));
			}
		}
		final String script = capture(false, () -> {
			try {
				LiLaAnalysisPlotter.main(new String[] { dir.toString() });
			} catch (final Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		final List<String> pages = new ArrayList<String>();
		String last = "";
		// Reduces the printed script to tokens: PDF for each pdf( line, the hardware name for each
		// plot( line with + when it overlays with add=T, and a legend marker naming the last
		// plotted hardware.
		for (final String line : script.split("\n")) {
			if (line.startsWith("pdf(")) {
				pages.add("PDF");
			} else if (line.startsWith("plot(")) {
				final String hw = line.contains("Core2Duo") ? "Core2Duo" : line.contains("CoreDuo") ? "CoreDuo" : "Pentium4";
				pages.add(hw + (line.contains("add=T") ? "+" : ""));
				last = hw;
			} else if (line.startsWith("legend(")) {
				pages.add("legend after " + last);
			}
		}
		// One group plots Core2Duo first, overlays CoreDuo and Pentium4 and ends with a legend;
		// the expected list is two PDF blocks, each holding two such groups.
		final List<String> app = List.of("Core2Duo", "CoreDuo+", "Pentium4+", "legend after Pentium4");
		final List<String> pdf = new ArrayList<String>(List.of("PDF"));
		pdf.addAll(app);
		pdf.addAll(app);
		final List<String> expected = new ArrayList<String>(pdf);
		expected.addAll(pdf);
		assertEquals(expected, pages);
	}
}
