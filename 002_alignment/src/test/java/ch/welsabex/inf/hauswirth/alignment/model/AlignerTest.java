/*
 * Tests the aligners and series classes on small inputs whose results can be checked by hand. The
 * cases cover the dynamic time warping path and cost, the uniform scaling index mapping, growing a
 * series by one sample, and reading series from files or getting the examples.
 */
package ch.welsabex.inf.hauswirth.alignment.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.alignment.model.aligner.DynamicTimeWarper;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.FullUniformScaler;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.WarpPath;
import ch.welsabex.inf.hauswirth.alignment.model.timeSeries.ExampleTimeSeriesFactory;
import ch.welsabex.inf.hauswirth.alignment.model.timeSeries.OneDimensionalTimeSeries;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AlignerTest {

	private static TimeSeries series(final double... samples) {
		return new OneDimensionalTimeSeries(samples);
	}

	@Test
	void dynamicTimeWarpingFindsCheapestPath() {
		// The first series gives the columns and the second the rows. The path (0,0), (1,0), (2,1)
		// pairs samples differing by 0, 1 and 0, which sum to the distance 1.0, and columns 0 and
		// 1 both map to row 0.
		final WarpPath path = (WarpPath) new DynamicTimeWarper().align(series(0, 1, 2), series(0, 2));
		assertEquals(1.0, path.getDistance());
		assertEquals(3, path.size());
		assertEquals(new Location(0, 0), path.getLocation(0));
		assertEquals(new Location(1, 0), path.getLocation(1));
		assertEquals(new Location(2, 1), path.getLocation(2));
		assertEquals(List.of(0, 1), path.getMatchingColsForRow(0));
		assertTrue(path.getInfo().contains("1.0"));
	}

	@Test
	void seriesGivenFullGrowsWhenASampleIsAppended() {
		// The series starts with 2 samples; appendSample adds index 2, which set then fills with
		// 5, and the maximum must follow the new value.
		final OneDimensionalTimeSeries s = new OneDimensionalTimeSeries(new double[] { 1, 2 });
		s.appendSample();
		s.set(2, 0, 5);
		assertEquals(3, s.getNumberOfSamples());
		assertEquals(5, s.get(2, 0));
		assertEquals(5, s.getMax(0));
	}

	@Test
	void uniformScalingMapsEachIndexOfTheLongerSeries() {
		// The longer series of 10 gets one location per index, each mapped to row floor(col * 4 /
		// 10). Column 7 gives 2.8, so row 2. Columns 3 and 4 give 1.2 and 1.6, so both land on row
		// 1. Column 10 is past the end and matches nothing.
		final Alignment scaling = new FullUniformScaler().align(series(new double[10]), series(new double[4]));
		assertEquals(10, scaling.size());
		assertEquals(new Location(7, 2), scaling.getLocation(7));
		assertEquals(List.of(3, 4), scaling.getMatchingColsForRow(1));
		assertEquals(List.of(2), scaling.getMatchingRowsForCol(7));
		assertTrue(scaling.contains(7, 2));
		assertFalse(scaling.contains(7, 3));
		assertTrue(scaling.getMatchingRowsForCol(10).isEmpty());
	}

	@Test
	void factoryReadsFilesOrGivesExamples(@TempDir final File dir) throws Exception {
		final File file = new File(dir, "steps.txt");
		// The blank line is skipped, leaving 3 samples where index 1 is 2.5, also the largest.
		Files.writeString(file.toPath(), "1\n\n2.5\n0\n");
		final NamedTimeSeries[] read = ExampleTimeSeriesFactory.createTimeSeries(new String[] { file.getPath() });
		assertEquals("steps.txt", read[0].toString());
		assertEquals(3, read[0].getNumberOfSamples());
		assertEquals(2.5, read[0].get(1, 0));
		assertEquals(2.5, read[0].getMax(0));

		final NamedTimeSeries[] examples = ExampleTimeSeriesFactory.createTimeSeries(new String[0]);
		assertTrue(examples.length >= 2);
		for (final NamedTimeSeries s : examples) {
			assertTrue(s.getMin(0) >= 0 && s.getMax(0) > 0, s.getName());
		}
		// Rewriting the file with a non-number must let the parse error escape from
		// createTimeSeries.
		Files.writeString(file.toPath(), "x\n");
		assertThrows(NumberFormatException.class,
				() -> ExampleTimeSeriesFactory.createTimeSeries(new String[] { file.getPath() }));
	}
}
