package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui.RegularExpressionHelpPanel;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A non-modal dialog with the help for a problem's type.
 */
public final class HelpDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private HelpDialog(Window owner, String title) {
    super(owner, title, ModalityType.MODELESS);
  }

  /**
   * The help panel of the problem's type, or a note that there is none. The tracer may be null.
   */
  public static HelpDialog create(Window owner, Problem problem, Tracer tracer) {
    HelpDialog dialog = new HelpDialog(owner, "Help: " + problem.getProblemType().getName());
    dialog.setLayout(new BorderLayout());
    if (problem instanceof RegularExpressionProblem) {
      dialog.add(new RegularExpressionHelpPanel(tracer), BorderLayout.CENTER);
    } else {
      dialog.add(new JLabel("No help for this problem type"), BorderLayout.CENTER);
    }
    // Help pages load after the dialog is built, so it gets a fixed size rather than a packed one.
    dialog.setSize(900, 500);
    return dialog;
  }
}
