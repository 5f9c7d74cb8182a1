/*
 * Draws the strip for the vertical axis left of the plot: a black line three pixels from the right
 * edge, with the label rotated to read from bottom to top and centred along the height.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The vertical axis left of a scatter plot: a line and the centred label, turned 90 degrees.
 */
public final class VerticalAxisPane extends JComponent {

    private String label = "";

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(HorizontalAxisPane.THICKNESS, 100);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // The copy from create() keeps translate and rotate from affecting other painting, and it
        // is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.BLACK);
        g.drawLine(getWidth() - 3, 0, getWidth() - 3, getHeight());
        FontMetrics metrics = g.getFontMetrics();
        // The origin is placed left of the line with room for the descent, and half the text width
        // below the middle. After the rotation by -90 degrees the text runs upward, so with height
        // 200 and text 60 wide it spans y 130 to y 70.
        g.translate(getWidth() - 6 - metrics.getDescent(), (getHeight() + metrics.stringWidth(label)) / 2);
        g.rotate(-Math.PI / 2);
        g.drawString(label, 0, 0);
        g.dispose();
    }
}
