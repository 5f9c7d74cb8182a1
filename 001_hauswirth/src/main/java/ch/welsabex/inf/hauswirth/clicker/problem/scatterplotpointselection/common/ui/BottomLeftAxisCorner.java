package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * The empty square where the two axes of a scatter plot meet.
 */
public final class BottomLeftAxisCorner extends JComponent {

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(HorizontalAxisPane.THICKNESS, HorizontalAxisPane.THICKNESS);
    }
}
