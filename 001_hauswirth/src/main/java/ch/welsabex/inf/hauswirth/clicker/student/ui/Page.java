package ch.welsabex.inf.hauswirth.clicker.student.ui;

import javax.swing.JPanel;

/**
 * An abstract superclass for all panels that are shown by the {@link StudentFrame}.
 */
public abstract class Page extends JPanel
{
    private final StudentFrame studentFrame;

    public Page(final StudentFrame studentFrame)
    {
        this.studentFrame = studentFrame;
    }

    /**
     * Signals that we are done with the current task.
     * This is done by requesting that the wait page be shown.
     * @see StudentFrame#showWaitPage()
     */
    public void done()
    {
        // Depends on the frame given at construction.
        studentFrame.showWaitPage();
    }
}
