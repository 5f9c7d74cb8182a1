package ch.welsabex.inf.hauswirth.alignment.model.timeSeries;

import ch.welsabex.inf.hauswirth.alignment.model.NamedTimeSeries;

/**
 * Single-dimension series with a name; toString gives the name, as the series boxes show it.
 */
public final class NamedOneDimensionalTimeSeries extends OneDimensionalTimeSeries implements NamedTimeSeries {
    private final String name;

    public NamedOneDimensionalTimeSeries(final String name, final double[] samples) {
        super(samples);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
