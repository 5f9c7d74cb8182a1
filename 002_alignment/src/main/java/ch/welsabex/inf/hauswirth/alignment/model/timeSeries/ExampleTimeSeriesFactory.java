/*
 * Returns one series per argument, in argument order, or four built-in series when there are no
 * arguments. Two built-in series come from sine, and each file argument passes through read.
 */
package ch.welsabex.inf.hauswirth.alignment.model.timeSeries;

import ch.welsabex.inf.hauswirth.alignment.model.NamedTimeSeries;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the series the explorer starts with. Without arguments it builds a few example series of
 * different lengths and shapes. Otherwise each argument names a plain-text file with one sample
 * value per line (blank lines are skipped), read as a series named after the file.
 */
public final class ExampleTimeSeriesFactory {

    /**
     * args must not be null; an empty array is what selects the built-in examples.
     */
    public static NamedTimeSeries[] createTimeSeries(final String[] args) {
        if (args.length == 0) {
            return new NamedTimeSeries[] {
                new NamedOneDimensionalTimeSeries("Sine (20)", sine(20, 0)),
                new NamedOneDimensionalTimeSeries("Sine shifted (30)", sine(30, 0.25)),
                new NamedOneDimensionalTimeSeries("Peak (25)", new double[] {
                    0, 0, 0, 1, 2, 4, 8, 10, 8, 4, 2, 1, 0, 0, 0, 0, 0, 0, 1, 3, 5, 3, 1, 0, 0 }),
                new NamedOneDimensionalTimeSeries("Late peak (15)", new double[] {
                    0, 0, 0, 0, 0, 0, 0, 1, 4, 10, 4, 1, 0, 3, 0 }),
            };
        }
        final NamedTimeSeries[] series = new NamedTimeSeries[args.length];
        for (int i = 0; i < args.length; i++) {
            series[i] = read(new File(args[i]));
        }
        return series;
    }

    /**
     * Each sample is 1 + sin, so values lie between 0 and 2, and phase is a fraction of a full
     * cycle. For example, length 20 with phase 0 gives sample 5 as 1 + sin(π/2) = 2.
     */
    private static double[] sine(final int length, final double phase) {
        final double[] samples = new double[length];
        for (int i = 0; i < length; i++) {
            samples[i] = 1 + Math.sin(2 * Math.PI * ((double) i / length + phase));
        }
        return samples;
    }

    /**
     * A non-numeric line makes Double.parseDouble throw NumberFormatException, which is not
     * caught. I/O failures are rethrown as UncheckedIOException. The series is named by the file
     * name without its directory; for example, "1\n\n2.5\n0\n" yields the samples 1, 2.5, 0.
     */
    private static NamedTimeSeries read(final File file) {
        try {
            final List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            final ArrayList<Double> values = new ArrayList<Double>();
            for (final String line : lines) {
                if (!line.trim().isEmpty()) {
                    values.add(Double.parseDouble(line.trim()));
                }
            }
            // The boxed values are copied one by one into the primitive array the series needs.
            final double[] samples = new double[values.size()];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = values.get(i);
            }
            return new NamedOneDimensionalTimeSeries(file.getName(), samples);
        } catch (final IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
