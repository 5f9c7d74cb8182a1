package ch.welsabex.inf.hauswirth.clicker.common.ui;

import javax.swing.JPanel;

/**
 * Help about a kind of problem.
 */
public abstract class HelpPanel extends JPanel {

  private static final long serialVersionUID = 1L;
}
