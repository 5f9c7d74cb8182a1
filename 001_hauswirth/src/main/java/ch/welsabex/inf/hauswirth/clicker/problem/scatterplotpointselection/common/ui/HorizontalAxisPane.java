/*
 * Draws the strip for the horizontal axis below the plot: a black line two pixels from the top
 * with the label centred under it. THICKNESS also sets the corner's size and the vertical axis's
 * width.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The horizontal axis below a scatter plot: a line and the centred label.
 */
public final class HorizontalAxisPane extends JComponent {

    static final int THICKNESS = 30;

    private String label = "";

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The width of 100 is only a preferred value, because the editor's grid stretches this
        // strip across the plot's width.
        return new Dimension(100, THICKNESS);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Color.BLACK);
        g.drawLine(0, 2, getWidth(), 2);
        FontMetrics metrics = g.getFontMetrics();
        // The label is centred with (width - text width) / 2, and its baseline at 6 + ascent puts
        // the glyph tops about four pixels below the line.
        g.drawString(label, (getWidth() - metrics.stringWidth(label)) / 2, 6 + metrics.getAscent());
    }
}
