/*
 * Records a short editing session with a HistoryManager and opens it once for the whole class
 * through ReplayFrame.main. The tests then drive the replayer's buttons, entry table, timeline
 * lanes, time axis and text popup, and check the replay position and the replayed model. Objects
 * taken out of the frame by reflection sit in static fields, so every test shares one frame and
 * one position. Each test that depends on the time sets it first with at. The last test checks
 * that jumping to any time gives the same model as performing the recorded edits up to that time
 * on a fresh LocalEditor.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.mouse;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.onEdt;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.model.BackspaceEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Caret;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Comment;
import ch.welsabex.inf.hauswirth.bpp.model.CreateAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteEdit;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryManager;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.Model;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SetDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.TaskStartMarker;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The replayer that ReplayFrame.main opens on a history recorded here (needs a display). */
class ReplayFrameTest {

  /**
   * Filled once in open, from private fields of the frame's actions and text view.
   */
  static History history;
  static ReplayPosition position;
  static ReplayEditor editor;
  static Animator animator;
  static ReplayFrame frame;

  /** Records typing, a cleared first step, two annotations (one deleted), a marker and a comment. */
  static File record() throws Exception {
    LocalEditor local = new LocalEditor();
    HistoryManager manager = new HistoryManager(true);
    // Every edit performed on the local editor is logged, so the history holds exactly the
    // sequence below.
    local.addEditorListener((edit, response, speculative) -> manager.log(edit));
    local.perform(new CaretCreationEdit());
    local.perform(new TypedCharEdit(0, 'a'));
    local.perform(new TypedCharEdit(0, 'b'));
    // A second caret selects the whole of "ab" and deletes it, so the first step ends with empty
    // text.
    int all = ((CaretCreationResponse) local.perform(new CaretCreationEdit())).getCaretId();
    local.perform(new MoveToBeginOfDocumentEdit(all, false));
    local.perform(new MoveToEndOfDocumentEdit(all, true));
    local.perform(new DeleteEdit(all));
    local.perform(new TaskStartMarker("2. Write"));
    // These pauses spread the entries out in time, which gives the timeline a span to zoom and pan
    // and gives the animator room to step.
    Thread.sleep(700);
    for (char c : "int x;".toCharArray()) {
      local.perform(new TypedCharEdit(0, c));
    }
    local.perform(new SetDotEdit(1, 4));
    local.perform(new MoveDotEdit(1, 5));
    // The annotation covers offsets 4 to 5, the "x" of "int x;". DeleteAnnotationEdit(2) removes
    // it later, and the second annotation is read back as caret 3.
    local.perform(new CreateAnnotationEdit(1, "one"));
    Thread.sleep(700);
    local.perform(new DeleteAnnotationEdit(2));
    // Removes the ";" and leaves "int x" as the final text.
    local.perform(new BackspaceEdit(0));
    local.perform(new SetDotEdit(1, 0));
    local.perform(new MoveDotEdit(1, 3));
    local.perform(new CreateAnnotationEdit(1, "two"));
    Thread.sleep(700);
    local.perform(new Comment("FirstName", "Ada"));
    // The manager is closed before its file is handed to the replayer.
    manager.close();
    return manager.getFile();
  }

  @BeforeAll
  static void open() throws Exception {
    File file = record();
    ReplayFrame.main(new String[] { file.getPath() });
    // Deleting the file right after main only works if main has already read the history by the
    // time it returns.
    file.delete();
    // Finds the showing ReplayFrame among all frames on the event dispatch thread, or null if none
    // is showing.
    frame = onEdt(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof ReplayFrame && f.isShowing()) {
          return (ReplayFrame) f;
        }
      }
      return null;
    });
    // These names must match the private fields of HomeAction, StopAction and TextEditor. A rename
    // makes getDeclaredField throw.
    history = (History) field(button(HomeAction.class).getAction(), "history");
    position = (ReplayPosition) field(button(HomeAction.class).getAction(), "position");
    animator = (Animator) field(button(StopAction.class).getAction(), "animator");
    editor = (ReplayEditor) field(find(frame.getContentPane(), TextEditor.class).get(0), "editor");
  }

  static Object field(Object owner, String name) throws Exception {
    // getDeclaredField looks only at the exact runtime class, not at its superclasses.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @AfterAll
  static void close() throws Exception {
    Gui.disposeAll();
  }

  /**
   * Picks the first button whose action is an instance of the given class. get throws if there is
   * none.
   */
  static AbstractButton button(Class<?> action) throws Exception {
    return onEdt(() -> find(frame.getContentPane(), AbstractButton.class).stream()
        .filter(b -> action.isInstance(b.getAction())).findFirst().get());
  }

  static void at(long time) throws Exception {
    run(() -> position.set(time));
  }

  /**
   * Returns the stamp of the nth entry, counted from 0, whose edit has the given class. seen
   * advances only on a class match because && short-circuits, so nth 1 skips the first match. No
   * such entry raises an AssertionError.
   */
  static long stampOf(Class<?> edit, int nth) {
    int seen = 0;
    for (HistoryEntry entry : history) {
      if (edit.isInstance(entry.getEdit()) && seen++ == nth) {
        return entry.getTimeStamp();
      }
    }
    throw new AssertionError(edit.getSimpleName());
  }

  @Test
  void opensAtTheStart() throws Exception {
    at(0);
    assertEquals("Dean Replayer - " + history.getName() + " (" + history.getNumberOfEntries() + " edits)",
        frame.getTitle());
    // The position field formats milliseconds as m:ss.mmm.
    assertEquals("0:00.000", find(frame.getContentPane(), JTextField.class).get(0).getText());
    assertEquals("", editor.getModel().getText());
    assertEquals(0, find(frame.getContentPane(), JTable.class).get(0).getSelectedRow());
    // Six timeline lanes and one time axis.
    assertEquals(6, find(frame.getContentPane(), Timeline.class).size());
    assertEquals(1, find(frame.getContentPane(), TimeAxisView.class).size());
  }

  @Test
  void endAndHome() throws Exception {
    at(0);
    AbstractButton home = button(HomeAction.class);
    AbstractButton end = button(EndAction.class);
    // At time 0 the home button is disabled. After end, the text is final, annotation "two" is
    // present and only home is enabled.
    assertFalse(home.isEnabled());
    run(end::doClick);
    assertEquals(history.getEndTime(), position.get());
    assertEquals("int x", editor.getModel().getText());
    assertEquals("two", editor.getModel().getCaret(3).getAnnotation());
    assertFalse(end.isEnabled());
    assertTrue(home.isEnabled());
    run(home::doClick);
    assertEquals("", editor.getModel().getText());
    assertFalse(home.isEnabled());
  }

  @Test
  void playForwardBackwardAndStop() throws Exception {
    at(0);
    AbstractButton forward = button(PlayForwardAction.class);
    AbstractButton stop = button(StopAction.class);
    run(forward::doClick);
    assertTrue(animator.isPlaying());
    assertTrue(stop.isEnabled());
    // Stopping and restarting, then stepping by hand inside one EDT task, makes each step
    // predictable. One forward step adds 400 to the position, and stepping continues until the
    // animator stops at the end.
    run(() -> {
      animator.stop();
      animator.playForward();
      long before = position.get();
      animator.step();
      assertEquals(before + 400, position.get());
      while (animator.isPlaying()) {
        animator.step();
      }
    });
    assertEquals(history.getEndTime(), position.get());
    assertEquals("int x", editor.getModel().getText());
    assertFalse(forward.isEnabled());
    run(() -> {
      // Playing backward runs the position down to 0 and empties the text again.
      animator.playBackward();
      while (animator.isPlaying()) {
        animator.step();
      }
    });
    assertEquals(0, position.get());
    assertEquals("", editor.getModel().getText());
    run(forward::doClick);
    run(stop::doClick);
    assertFalse(animator.isPlaying());
    assertFalse(stop.isEnabled());
  }

  @Test
  void positionFieldShowsTheTime() throws Exception {
    at(1234);
    assertEquals("0:01.234", find(frame.getContentPane(), JTextField.class).get(0).getText());
  }

  @Test
  void rowSelectionAndDownKey() throws Exception {
    JTable table = find(frame.getContentPane(), JTable.class).get(0);
    // Entries 0 to 2 are the caret creation and the typed "a" and "b", so selecting row 2 shows
    // "ab".
    run(() -> table.setRowSelectionInterval(2, 2));
    assertEquals(history.getEntry(2).getTimeStamp(), position.get());
    assertEquals("ab", editor.getModel().getText());
    // Each down key moves the selection one row, and the position follows that row's stamp.
    for (int row = 3; row < 6; row++) {
      run(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN,
          KeyEvent.CHAR_UNDEFINED)));
      assertEquals(row, table.getSelectedRow());
      assertEquals(history.getEntry(row).getTimeStamp(), position.get());
    }
  }

  @Test
  void lanesAndAxisSetThePositionAndShareTheirRange() throws Exception {
    at(0);
    Timeline lane = find(frame.getContentPane(), Timeline.class).get(3);
    TimeAxisView axis = find(frame.getContentPane(), TimeAxisView.class).get(0);
    int width = lane.getWidth();
    long end = history.getEndTime();
    mouse(lane, MouseEvent.MOUSE_PRESSED, (width - 1) / 2, 5, 1, false);
    // The middle pixel maps to about end/2, within one pixel's worth of time. For example, with
    // width 501 and end 2000, x is 250 and the tolerance is 4.
    assertEquals(end / 2, position.get(), end / width + 1);
    // A click count of 2 zooms in. The checks imply the visible span halves to end/2 around the
    // pressed time, so x = 0 on the axis then maps to zoomed minus end/4, within 2.
    mouse(lane, MouseEvent.MOUSE_PRESSED, (width - 1) / 2, 5, 2, false);
    long zoomed = position.get();
    mouse(axis, MouseEvent.MOUSE_PRESSED, 0, 5, 1, false);
    assertEquals(zoomed - (end / 2) / 2, position.get(), 2);
    // Lane 0 gives the same time at x = 0, so the lanes and the axis share one range.
    mouse(find(frame.getContentPane(), Timeline.class).get(0), MouseEvent.MOUSE_PRESSED, 0, 5, 1, false);
    assertEquals(zoomed - (end / 2) / 2, position.get(), 2);
    // One wheel unit of rotation 2 pans the range, so x = 0 maps later than before.
    run(() -> lane.dispatchEvent(new MouseWheelEvent(lane, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
        MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2)));
    mouse(axis, MouseEvent.MOUSE_PRESSED, 0, 5, 1, false);
    long panned = position.get();
    assertTrue(panned > zoomed - (end / 2) / 2);
    // A shift double click on the axis widens the range. Afterwards, x = 0 maps more than end/8
    // earlier than panned.
    run(() -> axis.dispatchEvent(new MouseEvent(axis, MouseEvent.MOUSE_PRESSED, 0,
        InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, (width - 1) / 2, 5, 2, false, MouseEvent.BUTTON1)));
    mouse(lane, MouseEvent.MOUSE_PRESSED, 0, 5, 1, false);
    assertTrue(position.get() < panned - end / 8);
  }

  @Test
  void goToCreateAndDeleteFromTheViewPopup() throws Exception {
    long created = stampOf(CreateAnnotationEdit.class, 0);
    long deleted = stampOf(DeleteAnnotationEdit.class, 0);
    // Halfway between its creation and its deletion, annotation "one" still covers the "x" in
    // column 4.
    at((created + deleted) / 2);
    TextEditor view = find(frame.getContentPane(), TextEditor.class).get(0);
    int charWidth = view.getFontMetrics(view.getFont()).charWidth('m');
    // The popup on that annotation jumps to the stamp of its CreateAnnotationEdit or its
    // DeleteAnnotationEdit.
    choose(view, 4 + 4 * charWidth + 2, "Go to Create");
    assertEquals(created, position.get());
    choose(view, 4 + 4 * charWidth + 2, "Go to Delete");
    assertEquals(deleted, position.get());

    at(history.getEndTime());
    // At the end, column 1 lies inside annotation "two", which is never deleted. "Go to Delete"
    // leaves the position at the end, and "Go to Create" goes to the second CreateAnnotationEdit.
    choose(view, 4 + charWidth, "Go to Delete");
    assertEquals(history.getEndTime(), position.get());
    choose(view, 4 + charWidth, "Go to Create");
    assertEquals(stampOf(CreateAnnotationEdit.class, 1), position.get());
  }

  static void choose(TextEditor view, int x, String name) throws Exception {
    mouse(view, MouseEvent.MOUSE_PRESSED, x, 10, 1, true);
    // Waits until the popup opened by the popup-trigger press shows up.
    JPopupMenu menu = Gui.await(JPopupMenu.class);
    run(() -> {
      for (Component c : menu.getComponents()) {
        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(name)) {
          // The menu is hidden before the click. If no item has the given text, nothing is clicked
          // and the caller's next assertion fails.
          menu.setVisible(false);
          ((JMenuItem) c).doClick();
        }
      }
    });
  }

  @Test
  void replayedModelEqualsAFreshEditorAtEveryPosition() throws Exception {
    // Holds every entry stamp plus a neighbour one off it, alternately +1 and -1, together with
    // two slots that stay 0.
    long[] times = new long[2 * history.getNumberOfEntries() + 2];
    for (int i = 0; i < history.getNumberOfEntries(); i++) {
      times[2 * i] = history.getEntry(i).getTimeStamp();
      times[2 * i + 1] = history.getEntry(i).getTimeStamp() + (i % 2 == 0 ? 1 : -1);
    }
    times[times.length - 1] = 0;
    List<Long> order = new java.util.ArrayList<Long>();
    for (long t : times) {
      order.add(t);
    }
    // A fixed seed makes the jumps go back and forth in the same order on every run.
    java.util.Collections.shuffle(order, new java.util.Random(7));
    for (long time : order) {
      at(time);
      LocalEditor fresh = new LocalEditor();
      for (HistoryEntry entry : history) {
        if (entry.getTimeStamp() <= time) {
          // Expected state: every entry stamped at or before the time, performed in history order.
          fresh.perform(entry.getEdit());
        }
      }
      Model expected = fresh.getModel();
      Model actual = editor.getModel();
      assertEquals(expected.getText(), actual.getText(), "at " + time);
      assertEquals(expected.getNumberOfCarets(), actual.getNumberOfCarets(), "at " + time);
      for (int i = 0; i < expected.getNumberOfCarets(); i++) {
        Caret e = expected.getCaret(i);
        Caret a = actual.getCaret(i);
        // String.valueOf lets a null annotation compare equal to a null annotation.
        assertEquals(List.of(e.getDot(), e.getMark(), String.valueOf(e.getAnnotation()), e.isDeleted()),
            List.of(a.getDot(), a.getMark(), String.valueOf(a.getAnnotation()), a.isDeleted()), "at " + time);
      }
    }
    int carets = editor.getModel().getNumberOfCarets();
    // The replay editor does not take edits made on it directly. Creating a caret reports id 0 and
    // adds none, and typing does not turn the text into "z".
    assertEquals(0, ((CaretCreationResponse) editor.perform(new CaretCreationEdit())).getCaretId());
    editor.perform(new TypedCharEdit(0, 'z'));
    assertEquals(carets, editor.getModel().getNumberOfCarets());
    assertNotEquals("z", editor.getModel().getText());
  }
}
