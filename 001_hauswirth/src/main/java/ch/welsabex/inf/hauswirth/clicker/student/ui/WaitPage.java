/*
 * Fills the page with one centered, bold, 24-point dark blue label on a light blue background, and
 * adds no behavior beyond Page.
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shown while there is nothing to do.
 */
public class WaitPage extends Page
{
    private static final long serialVersionUID = 1L;

    public WaitPage(final StudentFrame studentFrame)
    {
        super(studentFrame);
        setLayout(new BorderLayout());
        setBackground(new Color(200, 200, 255));
        final JLabel label = new JLabel("Please wait for the instructor.", SwingConstants.CENTER);
        label.setForeground(new Color(0, 0, 200));
        // deriveFont keeps the label's current font family and changes only its style and size.
        label.setFont(label.getFont().deriveFont(Font.BOLD, 24f));
        add(label, BorderLayout.CENTER);
    }
}
