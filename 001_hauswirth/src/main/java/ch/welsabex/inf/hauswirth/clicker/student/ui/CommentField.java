package ch.welsabex.inf.hauswirth.clicker.student.ui;

import javax.swing.JTextField;

/**
 * A one-line comment on a solution.
 */
public class CommentField extends JTextField
{
    private static final long serialVersionUID = 1L;
}
