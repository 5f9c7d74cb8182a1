/*
 * Tests the command-line tree comparator, the convolution demo, and the reading and writing of
 * .sct files. The comparator test writes CtTrees samples into a temporary forest folder, runs
 * main, and reads back the tab-separated table from out/treeComparison.txt. The serializer test
 * reads one written file by path, by stream and over a local HTTP server, and checks that a stream
 * holding another serialized class is refused.
 */
package ch.welsabex.inf.performance.ct;

import static ch.welsabex.inf.performance.ct.CtTrees.a;
import static ch.welsabex.inf.performance.ct.CtTrees.b;
import static ch.welsabex.inf.performance.ct.CtTrees.child;
import static ch.welsabex.inf.performance.ct.CtTrees.root;
import static ch.welsabex.inf.performance.ct.CtTrees.shape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.model.operations.math.Complex;
import ch.welsabex.inf.performance.ct.model.operations.math.Convolution;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The comparator, the convolution demo and the .sct files. */
class ContextTreeToolsTest {

	/**
	 * Arguments in the -name:value form that the comparator takes; they give the tree factory and
	 * the leaf-count metric as fully qualified class names.
	 */
	static final String FACTORY = "-factory:ch.welsabex.inf.performance.ct.model.operations.FrameContextTreeFactory";
	static final String METRIC = "-metric:ch.welsabex.inf.performance.ct.model.attribute.LeafCountAttribute";

	@TempDir
	Path dir;

	/**
	 * Returns the cells of the row whose first cell is the given file name; a missing row fails
	 * the test and lists every line read.
	 */
	private static String[] row(final List<String> lines, final String name) {
		for (final String line : lines) {
			if (line.startsWith(name + "\t")) {
				return line.split("\t");
			}
		}
		throw new AssertionError(name + " missing in " + lines);
	}

	@Test
	void comparatorTabulatesFlatProfileDistances() throws Exception {
		// b2.sct sits in a subfolder, so its row shows that the comparator descends into
		// subfolders. The four lines and four header cells leave room only for a, b and b2, so the
		// empty tree and the text file are not counted.
		final Path forest = Files.createDirectories(dir.resolve("forest/sub"));
		ContextTreeSerializer.writeSerializedCt(dir.resolve("forest/a.sct").toString(), a());
		ContextTreeSerializer.writeSerializedCt(dir.resolve("forest/b.sct").toString(), b());
		ContextTreeSerializer.writeSerializedCt(dir.resolve("forest/empty.sct").toString(), new ContextTree(root()));
		Files.writeString(dir.resolve("forest/notes.txt"), "x");
		ContextTreeSerializer.writeSerializedCt(forest.resolve("b2.sct").toString(), b());
		final String out = "-outputDir:" + dir.resolve("out");
		final Locale locale = Locale.getDefault();
		// With Locale.ROOT the distances print with a dot, so "0.50" matches. The finally block
		// restores the old default for later tests.
		Locale.setDefault(Locale.ROOT);
		try {
			ContextTreeComparator.main(new String[] { "-forestDir:" + dir.resolve("forest"), out, FACTORY, METRIC });
			List<String> lines = Files.readAllLines(dir.resolve("out/treeComparison.txt"));
			assertEquals(4, lines.size());
			final List<String> header = Arrays.asList(lines.get(0).split("\t"));
			assertEquals(4, header.size());
			final String[] aRow = row(lines, "a.sct");
			// A against itself scores 0. A and B share leaf b but differ in c against d, which
			// this metric scores 0.50. b2 is another copy of B, so it scores 0.00 against b.
			assertEquals("0.00", aRow[header.indexOf("a.sct")]);
			assertEquals("0.50", aRow[header.indexOf("b.sct")]);
			assertEquals("0.50", aRow[header.indexOf("b2.sct")]);
			assertEquals("0.00", row(lines, "b2.sct")[header.indexOf("b.sct")]);

			final Path garden = dir.resolve("garden.txt");
			// The garden lists one path per line: a valid tree, a missing file and a non-tree
			// file. Only b.sct survives, so the header has a single garden column.
			Files.writeString(garden, dir.resolve("forest/b.sct") + "\n" + dir.resolve("missing.sct") + "\n"
					+ dir.resolve("forest/notes.txt") + "\n");
			ContextTreeComparator.main(new String[] { "-forestDir:" + dir.resolve("forest"), out, FACTORY, METRIC,
					"-gardenFile:" + garden });
			lines = Files.readAllLines(dir.resolve("out/treeComparison.txt"));
			assertEquals("Forest/Garden\tb.sct", lines.get(0));
			// The rows still come from the forest, and a.sct against the one garden tree b.sct
			// gives the same 0.50 as before.
			assertEquals("0.50", row(lines, "a.sct")[1]);

			// A garden with no readable tree is rejected in the constructor before anything is
			// compared.
			Files.writeString(garden, dir.resolve("missing.sct") + "\n");
			assertEquals("Error: garden size < 1", assertThrows(RuntimeException.class,
					() -> new ContextTreeComparator(new String[] { "-forestDir:" + dir.resolve("forest"), out, FACTORY,
							METRIC, "-gardenFile:" + garden })).getMessage());
			// A forest folder that does not exist is rejected the same way, with its own message.
			assertEquals("Error: no valid forest directory specified", assertThrows(RuntimeException.class,
					() -> new ContextTreeComparator(new String[] { "-forestDir:" + dir.resolve("none"), out, FACTORY,
							METRIC })).getMessage());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void convolutionDemoAndRules() {
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// main's output is captured to count its sections; stderr is discarded, and both streams
		// are restored in finally even if main throws.
		System.setOut(new PrintStream(bytes, true));
		System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
		try {
			Convolution.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// The x section has 128 value lines, the circular result 256 and the linear result 512.
		// split drops the trailing empty string, so the last section is missing its blank line,
		// hence the +1.
		final List<String> lines = Arrays.asList(bytes.toString().split("\n"));
		final int x = lines.indexOf("x");
		final int c = lines.indexOf("c = cconvolve(x, x)");
		final int d = lines.indexOf("d = convolve(x, x)");
		// Each section is its title, a rule, its lines and a blank line.
		assertEquals(128 + 3, c - x);
		assertEquals(256 + 3, d - c);
		assertEquals(512 + 3, lines.size() + 1 - d);
		// x2 is negative where it meets x1 at index 0, so the true convolution is negative there.
		assertEquals("0: -0.7071067811865476", lines.get(c + 2));
		// Circular convolution of the impulse (1,0) with (0,1) gives magnitude 0 at index 0 and 1
		// at index 1.
		final Complex[] cc = Convolution.cconvolve(new Complex[] { new Complex(1), new Complex(0) },
				new Complex[] { new Complex(0), new Complex(1) });
		assertEquals(0, cc[0].abs(), 1e-9);
		assertEquals(1, cc[1].abs(), 1e-9);
		// Convolving [1,1] with itself returns as many values as both inputs together, here 4. The
		// expected values are 0.5, 1, 0.5 and 0.
		final double[] conv = Convolution.convolve(new double[] { 1, 1 }, new double[] { 1, 1 });
		assertEquals(4, conv.length);
		assertEquals(0.5, conv[0], 1e-9);
		assertEquals(1, conv[1], 1e-9);
		assertEquals(0.5, conv[2], 1e-9);
		assertEquals(0, conv[3], 1e-9);
	}

	@Test
	void sctFilesRoundTripAndRejectForeignClasses() throws Exception {
		final String path = dir.resolve("a.sct").toString();
		ContextTreeSerializer.writeSerializedCt(path, a());
		final ContextTree read = ContextTreeSerializer.readSerializedCt(path);
		assertEquals("A", read.getLabel());
		assertEquals("<root>(a(b,c))", shape(read.getRoot()));
		// Parent links survive the round trip: c's parent is the very node object a that the root
		// lists as its first child.
		assertTrue(child(child(read.getRoot(), 0), 1).getParent() == child(read.getRoot(), 0));
		assertEquals("<root>(a(b,c))",
				shape(ContextTreeSerializer.readSerializedCt(Files.newInputStream(Path.of(path))).getRoot()));

		// Port 0 lets the system pick a free port. The handler serves the bytes of the file
		// written above, so reading by URL must give the same label.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.sct", exchange -> {
			final byte[] body = Files.readAllBytes(Path.of(path));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("A", ContextTreeSerializer
					.readSerializedCt("http://127.0.0.1:" + server.getAddress().getPort() + "/a.sct").getLabel());
		} finally {
			server.stop(0);
		}

		// DefaultListModel serializes fine but is not a tree class, and the reader throws
		// InvalidClassException instead of returning it.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new javax.swing.DefaultListModel<String>());
		}
		assertThrows(InvalidClassException.class,
				() -> ContextTreeSerializer.readSerializedCt(new ByteArrayInputStream(bytes.toByteArray())));

		// These paths are relative to the working directory, so the test has to run from the
		// module folder that holds src/test/resources.
		assertEquals("<root>(a(b,c))",
				shape(ContextTreeSerializer.readSerializedCt("src/test/resources/ct/a.sct").getRoot()));
		assertEquals("B", ContextTreeSerializer.readSerializedCt("src/test/resources/ct/b.sct").getLabel());
	}
}
