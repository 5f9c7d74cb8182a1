package ch.welsabex.inf.hauswirth.bpp.ui;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.mouse;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CreateAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryManager;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SetDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.bpp.ui.monitor.MonitorFrame;
import ch.welsabex.inf.hauswirth.bpp.ui.record.RecorderFrame;
import ch.welsabex.inf.hauswirth.bpp.ui.record.RecorderFrame2;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The two recorders, joined to an editor and a history as their mains join them (needs a display). */
@SuppressWarnings("removal")
class RecordingTest {

  private final LocalEditor editor = new LocalEditor();
  private final HistoryManager history = new HistoryManager(true);

  RecordingTest() {
    // Speculative edits are left out, so the file holds only the edits the editor actually
    // performed.
    editor.addEditorListener((edit, response, speculative) -> {
      if (!speculative) {
        history.log(edit);
      }
    });
  }

  @AfterEach
  void close() throws Exception {
    // JUnit creates a new instance per test, so each test has its own history file, which is
    // removed here.
    Gui.disposeAll();
    history.close();
    history.getFile().delete();
  }

  private List<Edit> recorded() throws Exception {
    List<Edit> edits = new ArrayList<Edit>();
    for (HistoryEntry entry : History.load(history.getFile())) {
      edits.add(entry.getEdit());
    }
    return edits;
  }

  @Test
  void guidedRecordingLogsStepsAndClearsTheFirstOne() throws Exception {
    RecorderFrame2 frame = Gui.onEdt(() -> {
      RecorderFrame2 f = new RecorderFrame2(editor);
      f.setVisible(true);
      return f;
    });
    TextEditor view = find(frame.getContentPane(), TextEditor.class).get(0);
    JButton button = find(frame.getContentPane(), JButton.class).stream()
        .filter(b -> b.getText().startsWith("I'm done")).findFirst().get();
    type(view, "hello");
    Gui.run(button::doClick);
    // Finishing step 1 clears the text; the log shows this is done by a separate caret 1 that
    // selects the whole document and deletes it.
    assertEquals("", editor.getModel().getText());
    type(view, "ab");
    Gui.run(button::doClick);
    type(view, "c");
    assertEquals("abc", editor.getModel().getText());
    assertEquals(3, editor.getModel().getCaret(0).getDot());
    assertEquals("I'm done with step 3", button.getText());

    List<Edit> edits = recorded();
    List<String> kinds = new ArrayList<String>();
    for (Edit edit : edits) {
      kinds.add(edit.getClass().getSimpleName() + "(" + edit.getCaretId() + ")");
    }
    // In order: the initial caret and step 1 marker, the five chars of "hello", the clearing edits
    // on caret 1, the step 2 marker with "ab", then the step 3 marker with "c".
    assertEquals(List.of("CaretCreationEdit(-1)", "TaskStartMarker(-1)", "TypedCharEdit(0)", "TypedCharEdit(0)",
        "TypedCharEdit(0)", "TypedCharEdit(0)", "TypedCharEdit(0)", "CaretCreationEdit(-1)",
        "MoveToBeginOfDocumentEdit(1)", "MoveToEndOfDocumentEdit(1)", "DeleteEdit(1)", "TaskStartMarker(-1)",
        "TypedCharEdit(0)", "TypedCharEdit(0)", "TaskStartMarker(-1)", "TypedCharEdit(0)"), kinds);
    assertTrue(edits.get(1).toString().startsWith("1. Familiarize"));
    assertTrue(edits.get(11).toString().startsWith("2. Write"));
    assertTrue(edits.get(14).toString().startsWith("3. Turn"));
    // Entry 9 is the end-of-document move that selects everything for the delete.
    assertEquals("select=true", edits.get(9).toString());

    // The last step's button asks for the subject's information; Done logs it, then exits.
    EventQueue.invokeLater(button::doClick);
    JTextArea comments = Gui.await(JTextArea.class);
    JButton done = Gui.onEdt(() -> {
      comments.setText("was fun");
      return find(SwingUtilities.getWindowAncestor(comments), JButton.class).stream()
          .filter(b -> b.getText().equals("Done")).findFirst().get();
    });
    // With exit blocked, the System.exit that Done triggers surfaces as a SecurityException, which
    // the test expects. The finally block removes the manager again.
    Gui.blockExit();
    try {
      Gui.run(() -> assertThrows(SecurityException.class, done::doClick));
    } finally {
      System.setSecurityManager(null);
    }
    edits = recorded();
    // The comments typed into the text area are logged last, as a Comments=value entry.
    assertEquals("Comments=was fun", edits.get(edits.size() - 1).toString());
  }

  @Test
  void freeRecordingWithMonitorAndAnnotation() throws Exception {
    MonitorFrame monitor = Gui.onEdt(() -> {
      RecorderFrame recorder = new RecorderFrame(editor);
      recorder.setVisible(true);
      // Only the monitor is returned; the recorder's view is found again below by searching the
      // open frames.
      return new MonitorFrame(editor);
    });
    TextEditor monitorView = find(monitor.getContentPane(), TextEditor.class).get(0);
    type(Gui.onEdt(() -> {
      for (java.awt.Frame f : java.awt.Frame.getFrames()) {
        if (f instanceof RecorderFrame) {
          return find(((RecorderFrame) f).getContentPane(), TextEditor.class).get(0);
        }
      }
      return null;
    }), "int x;");
    assertEquals("int x;", editor.getModel().getText());

    // Column n is taken to lie at 4 + n × the width of 'm', so pressing at column 4 and dragging
    // to column 5 selects the "x" of "int x;".
    int charWidth = monitorView.getFontMetrics(monitorView.getFont()).charWidth('m');
    mouse(monitorView, MouseEvent.MOUSE_PRESSED, 4 + 4 * charWidth, 8, 1, false);
    mouse(monitorView, MouseEvent.MOUSE_DRAGGED, 4 + 5 * charWidth, 8, 1, false);
    // The extra 2 pixels keep the right-press inside the selected character.
    popup(monitorView, 4 + 4 * charWidth + 2, "Annotate selection\u2026");
    JOptionPane pane = Gui.await(JOptionPane.class);
    Gui.run(() -> {
      find(pane, JTextField.class).get(0).setText("note");
      for (JButton b : find(pane, JButton.class)) {
        if (b.getText().equals("OK")) {
          b.doClick();
        }
      }
    });
    // Waits up to about 2 s for the annotation caret, id 2, because the OK click reaches the
    // editor asynchronously.
    for (int i = 0; i < 100 && editor.getModel().getNumberOfCarets() < 3; i++) {
      Thread.sleep(20);
    }
    assertEquals("note", editor.getModel().getCaret(2).getAnnotation());
    popup(monitorView, 4 + 4 * charWidth + 2, "Delete annotation");
    assertTrue(editor.getModel().getCaret(2).isDeleted());

    List<Edit> edits = recorded();
    assertEquals(CaretCreationEdit.class, edits.get(0).getClass());
    assertEquals(CaretCreationEdit.class, edits.get(1).getClass());
    assertEquals(TypedCharEdit.class, edits.get(2).getClass());
    assertEquals(0, edits.get(2).getCaretId());
    // The last four entries are the press and drag on the monitor's caret 1, the annotation
    // created from it, and the deletion of annotation 2.
    List<Edit> last = edits.subList(edits.size() - 4, edits.size());
    assertEquals(SetDotEdit.class, last.get(0).getClass());
    assertEquals(1, last.get(0).getCaretId());
    assertEquals(MoveDotEdit.class, last.get(1).getClass());
    assertEquals("text=note", last.get(2).toString());
    assertEquals(CreateAnnotationEdit.class, last.get(2).getClass());
    assertEquals(1, last.get(2).getCaretId());
    assertEquals(DeleteAnnotationEdit.class, last.get(3).getClass());
    assertEquals(2, last.get(3).getCaretId());
  }

  /** Right-presses at x in the first line and chooses the popup entry. */
  private static void popup(TextEditor view, int x, String entry) throws Exception {
    // The popup flag makes this a button-3 press that opens the context menu.
    mouse(view, MouseEvent.MOUSE_PRESSED, x, 8, 1, true);
    JPopupMenu menu = Gui.await(JPopupMenu.class);
    JMenuItem item = Gui.onEdt(() -> {
      for (java.awt.Component c : menu.getComponents()) {
        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(entry)) {
          return (JMenuItem) c;
        }
      }
      return null;
    });
    assertTrue(item.isEnabled(), entry);
    // Posted rather than waited for, because an entry can open a dialog, as Annotate does. The
    // fixed 100 ms sleep gives the click time to take effect before the caller checks the editor.
    EventQueue.invokeLater(() -> {
      menu.setVisible(false);
      item.doClick();
    });
    Thread.sleep(100);
  }
}
