package ch.welsabex.inf.hauswirth.clicker.common.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A modal progress dialog for work on another thread: it shows after a delay and closes once the
 * current value reaches the total. Any thread may call it.
 */
public final class ProgressMonitor {

  private final Component owner;
  private final int total;
  private final boolean indeterminate;
  private final int millisToWait;
  private final JLabel status = new JLabel();
  private final JProgressBar bar;
  private String title = "";
  private JDialog dialog;
  private boolean closed;

  ProgressMonitor(Component owner, int total, boolean indeterminate, int millisToWait) {
    this.owner = owner;
    this.total = total;
    this.indeterminate = indeterminate;
    this.millisToWait = millisToWait;
    this.bar = new JProgressBar(0, total);
  }

  public int getTotal() {
    return total;
  }

  public void setTitle(final String title) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        ProgressMonitor.this.title = title;
        if (dialog != null) {
          dialog.setTitle(title);
        }
      }
    });
  }

  /** Shows the dialog with the status after the delay, unless it was closed by then. */
  public void start(final String text) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        status.setText(text);
        Timer timer = new Timer(millisToWait, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            show();
          }
        });
        timer.setRepeats(false);
        timer.start();
      }
    });
  }

  private void show() {
    if (closed) {
      return;
    }
    Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
    dialog = new JDialog(window, title, JDialog.ModalityType.DOCUMENT_MODAL);
    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(status, BorderLayout.NORTH);
    bar.setIndeterminate(indeterminate);
    content.add(bar, BorderLayout.CENTER);
    dialog.setContentPane(content);
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }

  /** Null keeps the text; a value at or past the total closes the dialog. */
  public void setCurrent(final String text, final int current) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        if (text != null) {
          status.setText(text);
        }
        bar.setValue(current);
        if (current >= total) {
          closed = true;
          if (dialog != null) {
            dialog.dispose();
          }
        }
      }
    });
  }
}
