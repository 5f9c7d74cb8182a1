/*
 * Shows help on regular expressions as left-side tabs, one per topic, each holding a read-only
 * HTML page loaded as a resource beside this class. The constructor adds the topics in a fixed
 * order, and addHelpTab builds each tab's editor pane, loads its page and adds the tab only if
 * loading succeeded. Whenever a page becomes shown or hidden, the optional tracer logs an event
 * with the topic title.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.ui.HelpPanel;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class RegularExpressionHelpPanel extends HelpPanel {

  private final JTabbedPane helpPane;
  private final Tracer tracer;

  public RegularExpressionHelpPanel(final Tracer tracer) {
    this.tracer = tracer;
    setLayout(new BorderLayout());
    helpPane = new JTabbedPane();
    // Tab titles use the default text field font instead of the tabbed pane's own.
    helpPane.setFont(new JTextField().getFont());
    helpPane.setTabPlacement(SwingConstants.LEFT);
    addHelpTab("Contents", "", "Contents.html");
    addHelpTab("Character Classes", "[ab], [^ab], [a-c], ...", "CharacterClasses.html");
    addHelpTab("Predefined Character Classes", "\\d, \\D, \\s, \\S, \\w, \\W", "PredefinedCharacterClasses.html");
    addHelpTab("Quantifiers", "?, *, +, {n}, {n,}, {n,m}", "Quantifiers.html");
    addHelpTab("Sequence, Alternative, Group", "AB, A|B, (AB)", "SequenceAlternativeGroup.html");
    addHelpTab("Boundary Matchers", "^, $, \\b, \\B, ...", "BoundaryMatchers.html");
    addHelpTab("Back References", "\\n", "Backreferences.html");
    add(helpPane, BorderLayout.CENTER);
  }

  private void addHelpTab(final String title, final String expressions, final String file) {
    // Resolved relative to this class's package; getResource returns null when the file is absent.
    final URL url = getClass().getResource(file);
    final JEditorPane pane = new JEditorPane();
    pane.setEditable(false);
    pane.setContentType("text/html");
    pane.addHierarchyListener(new HierarchyListener() {

      @Override
      public void hierarchyChanged(final HierarchyEvent ev) {
        // Only changes in showing state are logged, which covers switching tabs as well as hiding
        // the whole panel.
        if ((ev.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
          if (tracer != null) {
            tracer.log("HelpTopic" + (pane.isShowing() ? "Shown" : "Hidden"), new String[] { title });
          }
        }
      }
    });
    pane.addComponentListener(new ComponentAdapter() {

      @Override
      public void componentShown(final ComponentEvent ev) {
      }

      @Override
      public void componentHidden(final ComponentEvent ev) {
      }
    });

    // If setPage throws, the topic gets no tab and only the URL and stack trace are printed.
    try {
      pane.setPage(url);
      // The HTML label puts the title in bold above the example expressions in monospace, in a
      // cell 200 pixels wide.
      helpPane.addTab("<html><table><tr><td width='200'><b>" + title + "</b><br><tt>" + expressions,
          new JScrollPane(pane));
    } catch (final IOException ex) {
      System.out.println("URL: " + url);
      ex.printStackTrace();
    }
  }
}
