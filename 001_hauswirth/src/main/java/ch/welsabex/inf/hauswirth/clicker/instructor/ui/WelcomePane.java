/*
 * Shows a read-only HTML page loaded from Welcome.html next to this class on the classpath, inside
 * a scroll pane.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public final class WelcomePane extends JPanel {
  public WelcomePane() {
    setLayout(new BorderLayout());
    final URL url = getClass().getResource("Welcome.html");
    final JEditorPane pane = new JEditorPane();
    pane.setEditable(false);
    pane.setContentType("text/html");
    // A load failure is only logged to standard error; the panel is still built.
    try {pane.setPage(url);} catch (IOException ex) {System.err.println("URL: " + url); ex.printStackTrace();}
    add(new JScrollPane(pane), BorderLayout.CENTER);
  }
}
