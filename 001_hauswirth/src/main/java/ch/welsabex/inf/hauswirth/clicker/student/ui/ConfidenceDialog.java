/*
 * Builds a dialog with one button per Confidence value, in enum order. Each button stores its
 * level in the dialog and hides it. The caller shows the dialog with setVisible(true), which
 * blocks until a button is pressed or the window is closed, and then reads getConfidence.
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog that asks for a confidence level: a prompt and one button per level.
 */
public final class ConfidenceDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the button listeners, so it keeps its initial null if the window is closed
     * instead.
     */
    private Confidence confidence;

    private ConfidenceDialog(Window owner)
    {
        // Application modality makes setVisible(true) return only once the dialog is hidden, so
        // the caller can read the choice on the very next line.
        super(owner, "Confidence", ModalityType.APPLICATION_MODAL);
    }

    public static ConfidenceDialog create(Window owner, String prompt)
    {
        final ConfidenceDialog dialog = new ConfidenceDialog(owner);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel(prompt), BorderLayout.NORTH);
        JPanel buttons = new JPanel();
        for (final Confidence level : Confidence.values())
        {
            JButton button = new JButton(level.getName());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent e)
                {
                    // The field is written before hiding, so the blocked setVisible call returns
                    // with the choice already stored.
                    dialog.confidence = level;
                    dialog.setVisible(false);
                }
            });
            buttons.add(button);
        }
        content.add(buttons, BorderLayout.CENTER);
        dialog.setContentPane(content);
        // Packing first gives the dialog its final size, which setLocationRelativeTo needs in
        // order to center it on the owner.
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /**
     * The chosen level, or null when the dialog was closed without a choice.
     */
    public Confidence getConfidence()
    {
        return confidence;
    }
}
