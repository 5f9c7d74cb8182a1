package ch.welsabex.inf.performance.lagalyzer.gui;

import java.util.Locale;

/**
 * Formats durations for display, each with its unit: below 1 ms as whole microseconds ("850
 * µs"), below 1 s as milliseconds ("850 ms" from whole ms, "12.3 ms" from ns), and from 1 s on
 * as seconds with two decimals ("12.30 s").
 */
public final class Utils {

    private Utils() {
    }

    public static String formatDurationMs(final long ms) {
        if (Math.abs(ms) < 1000) {
            return ms + " ms";
        }
        return String.format(Locale.ROOT, "%.2f s", ms / 1000.0);
    }

    public static String formatDurationNs(final long ns) {
        if (Math.abs(ns) < 1000000) {
            return ns / 1000 + " µs";
        }
        if (Math.abs(ns) < 1000000000) {
            return String.format(Locale.ROOT, "%.1f ms", ns / 1e6);
        }
        return String.format(Locale.ROOT, "%.2f s", ns / 1e9);
    }
}
