/*
 * Drives a TextEditor in a real frame with synthetic key and mouse events from the Gui helpers,
 * then checks the LocalEditor model's text and the caret's dot and mark. Each test gets its own
 * editor and caret. show builds the frame on the event dispatch thread, and close disposes every
 * window after each test.
 */
package ch.welsabex.inf.hauswirth.bpp.ui;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.key;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.mouse;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TextEditor key and mouse handling (needs a display). */
class TextEditorTest {

  private final LocalEditor editor = new LocalEditor();
  /**
   * The view is tied to this caret id, so the dot and mark read back below belong to the caret the
   * events move.
   */
  private final int caret = ((CaretCreationResponse) editor.perform(new CaretCreationEdit())).getCaretId();

  private TextEditor show(boolean editable) throws Exception {
    return Gui.onEdt(() -> {
      TextEditor view = new TextEditor(editor, caret, editable);
      JFrame frame = new JFrame();
      frame.add(new JScrollPane(view));
      // Packing gives the view a size before any event reaches it.
      frame.pack();
      frame.setVisible(true);
      return view;
    });
  }

  @AfterEach
  void close() throws Exception {
    Gui.disposeAll();
  }

  @Test
  void tabTypesAndShiftLeftSelects() throws Exception {
    TextEditor view = show(true);
    type(view, "a\tb");
    assertEquals("a\tb", editor.getModel().getText());
    // After typing, the dot is at 3. Two shift-left presses move it to 1 while the mark stays at
    // 3, selecting the tab and "b", and backspace then removes that selection.
    key(view, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
    key(view, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
    assertEquals(1, editor.getModel().getCaret(caret).getDot());
    assertEquals(3, editor.getModel().getCaret(caret).getMark());
    key(view, KeyEvent.VK_BACK_SPACE, 0);
    assertEquals("a", editor.getModel().getText());
  }

  @Test
  void clickAfterATabHitsTheRightOffset() throws Exception {
    TextEditor view = show(true);
    type(view, "a\tbc");
    // Columns are as wide as 'm', and column 0 starts at x = 4. The press lands one pixel into
    // column 5, the start of "c", which is offset 3. The drag ends at column 4, which is offset 2,
    // and the mark stays at 3.
    int charWidth = view.getFontMetrics(view.getFont()).charWidth('m');
    // "a" fills column 0, the tab columns 1 to 3, so "b" starts at column 4 and "c" at 5.
    mouse(view, MouseEvent.MOUSE_PRESSED, 4 + 5 * charWidth + 1, 10, 1, false);
    assertEquals(3, editor.getModel().getCaret(caret).getDot());
    mouse(view, MouseEvent.MOUSE_DRAGGED, 4 + 4 * charWidth, 10, 1, false);
    assertEquals(2, editor.getModel().getCaret(caret).getDot());
    assertEquals(3, editor.getModel().getCaret(caret).getMark());
  }

  @Test
  void readOnlyViewIgnoresTypingAndPopupPressKeepsTheCaret() throws Exception {
    // The text goes in through the model, because the view shown below is read-only.
    for (char c : "hello".toCharArray()) {
      editor.perform(new TypedCharEdit(caret, c));
    }
    TextEditor view = show(false);
    Gui.run(() -> view.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14)));
    type(view, "x");
    key(view, KeyEvent.VK_BACK_SPACE, 0);
    assertEquals("hello", editor.getModel().getText());
    // The last argument marks the press as a popup trigger. Such a press leaves the dot at 5, the
    // end of "hello", while a plain press near column 0 moves it to 0.
    mouse(view, MouseEvent.MOUSE_PRESSED, 6, 10, 1, true);
    assertEquals(5, editor.getModel().getCaret(caret).getDot());
    mouse(view, MouseEvent.MOUSE_PRESSED, 6, 10, 1, false);
    assertEquals(0, editor.getModel().getCaret(caret).getDot());
  }
}
