/*
 * Maps an interval's kind string to a fixed colour and wraps that colour in a 12 by 12 pixel icon.
 * The colour table is static and filled once when the class loads, so every instance shares it;
 * getIcon goes through getColor, so icons and bars agree.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * The colour of each kind of interval, and a small icon (a filled square in that colour).
 */
public final class IntervalRenderer {

    /**
     * Keys must equal the string from Interval.getKind exactly; a kind missing here, or spelled
     * differently, falls back to light grey in getColor.
     */
    private static final Map<String, Color> COLORS = new HashMap<String, Color>();
    static {
        COLORS.put("Thread", Color.GRAY);
        COLORS.put("Dispatch", new Color(80, 120, 220));
        COLORS.put("Listener Call", new Color(60, 170, 60));
        COLORS.put("Paint Call", new Color(230, 150, 30));
        COLORS.put("Native Call", new Color(170, 80, 200));
        COLORS.put("Invocation Event Handler", new Color(30, 170, 170));
        COLORS.put("Modal", new Color(200, 200, 200));
        COLORS.put("GC", new Color(220, 40, 40));
        COLORS.put("Instrumentation", new Color(150, 110, 60));
        COLORS.put("BuggyInterval", Color.BLACK);
    }

    public Color getColor(final Interval interval) {
        final Color color = COLORS.get(interval.getKind());
        return color == null ? Color.LIGHT_GRAY : color;
    }

    public Icon getIcon(final Interval interval) {
        // The colour is looked up once, when the icon is made, not on each paint.
        final Color color = getColor(interval);
        return new Icon() {
            public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
                g.setColor(color);
                // The square starts one pixel in and is 10 pixels wide; drawRect covers one pixel
                // more than its size, so the outline spans pixels 1 to 11 and fits inside the
                // 12-pixel icon.
                g.fillRect(x + 1, y + 1, 10, 10);
                g.setColor(Color.DARK_GRAY);
                g.drawRect(x + 1, y + 1, 10, 10);
            }

            public int getIconWidth() {
                return 12;
            }

            public int getIconHeight() {
                return 12;
            }
        };
    }
}
