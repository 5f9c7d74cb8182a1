/*
 * An immutable, serializable pair of integer coordinates for scatter-plot problems; toString
 * gives, for example, "(3,-2)".
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model;

import java.io.Serializable;

/**
 * A point of a scatter plot, in the plot's own units.
 */
public final class Point implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
