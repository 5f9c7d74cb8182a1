package ch.welsabex.inf.hauswirth.clicker.common.ui;

import javax.swing.JEditorPane;

/**
 * Shows a question, read-only and wrapping: HTML when the text starts with "&lt;html&gt;",
 * otherwise plain text.
 */
public class QuestionPane extends JEditorPane {

  private static final long serialVersionUID = 1L;

  public QuestionPane() {
    setEditable(false);
    setContentType("text/plain");
  }

  @Override
  public void setText(String text) {
    boolean html = text != null && text.toLowerCase().startsWith("<html>");
    setContentType(html ? "text/html" : "text/plain");
    super.setText(text);
  }
}
