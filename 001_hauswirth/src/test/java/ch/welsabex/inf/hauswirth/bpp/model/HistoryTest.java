/*
 * Logs one edit of each kind through a HistoryManager and reads its file back with History.load.
 * It checks that each entry keeps its class, caret id and toString text, in order and with
 * strictly rising time stamps. It then checks how entry filters treat the loaded entries. A second
 * test checks the time-to-index lookup and the end time on histories built in memory, including an
 * empty one.
 */
package ch.welsabex.inf.hauswirth.bpp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.model.filter.EditTypeFilter;
import ch.welsabex.inf.hauswirth.bpp.model.filter.EntryFilter;
import ch.welsabex.inf.hauswirth.bpp.model.filter.OrFilter;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class HistoryTest {

  @Test
  void loggedEditsLoadBackInOrderWithRisingStamps() throws Exception {
    List<Edit> edits = List.of(new CaretCreationEdit(), new TypedCharEdit(0, 'a'), new TypedCharEdit(0, '\n'),
        new TypedCharEdit(0, '\t'), new BackspaceEdit(0), new DeleteEdit(0), new MoveLeftEdit(0, true),
        new MoveRightEdit(0, false), new MoveUpEdit(0, false), new MoveDownEdit(0, false),
        new MoveWordLeftEdit(0, false), new MoveWordRightEdit(0, false), new MoveToBeginOfLineEdit(0, false),
        new MoveToEndOfLineEdit(0, false), new MoveToBeginOfDocumentEdit(0, false),
        new MoveToEndOfDocumentEdit(0, false), new SetDotEdit(0, 12), new MoveDotEdit(0, 3), new SelectWordEdit(0),
        new SelectLineEdit(0), new CreateAnnotationEdit(0, "note"), new DeleteAnnotationEdit(1),
        new Comment("FirstName", "John"), new TaskStartMarker("1. Go"));
    HistoryManager manager = new HistoryManager(true);
    // The manager chooses the file; the test only reads its name back and removes it at the end.
    File file = manager.getFile();
    try {
      for (Edit edit : edits) {
        manager.log(edit);
      }
      manager.close();
      History history = History.load(file);
      // The loaded history's name is the file name with ".history" removed.
      assertEquals(file.getName().replace(".history", ""), history.getName());
      assertEquals(edits.size(), history.getNumberOfEntries());
      long previous = -1;
      for (int i = 0; i < edits.size(); i++) {
        Edit edit = history.getEntry(i).getEdit();
        assertEquals(edits.get(i).getClass(), edit.getClass());
        assertEquals(edits.get(i).getCaretId(), edit.getCaretId());
        assertEquals(edits.get(i).toString(), edit.toString());
        // Strictly greater, so no two entries share a stamp even though the edits are logged back
        // to back.
        assertTrue(history.getEntry(i).getTimeStamp() > previous);
        previous = history.getEntry(i).getTimeStamp();
      }
      // toString shows each edit's payload: a quoted and escaped char, the select flag (entry 6 is
      // MoveLeftEdit), the offset, or key=value for a Comment.
      assertEquals("'a'", history.getEntry(1).getEdit().toString());
      assertEquals("'\\n'", history.getEntry(2).getEdit().toString());
      assertEquals("select=true", history.getEntry(6).getEdit().toString());
      assertEquals("offset=12", history.getEntry(16).getEdit().toString());
      assertEquals("FirstName=John", history.getEntry(22).getEdit().toString());
      // A CaretCreationEdit reports -1 rather than the id of the caret it creates.
      assertEquals(-1, history.getEntry(0).getEdit().getCaretId());
      assertEquals(previous, history.getEndTime());

      // The OrFilter accepts an entry when either inner filter does. Entries 6 and 7 are the left
      // and right moves, while entry 8, MoveUpEdit, matches neither.
      EntryFilter moves = new OrFilter(new EntryFilter[] { new EditTypeFilter(MoveLeftEdit.class),
          new EditTypeFilter(MoveRightEdit.class, "right") }, "moves");
      assertTrue(moves.accept(history.getEntry(6)));
      assertTrue(moves.accept(history.getEntry(7)));
      assertFalse(moves.accept(history.getEntry(8)));
      // The filter for Edit rejects a MoveLeftEdit even though it is an Edit, so the type is not
      // matched through inheritance.
      assertFalse(new EditTypeFilter(Edit.class).accept(history.getEntry(6)));
    } finally {
      // Runs even when an assertion fails, so no history file is left behind.
      file.delete();
    }
  }

  @Test
  void indexOfEntryAtOrAfter() {
    History history = new History("h", List.of(new HistoryEntry(10, new CaretCreationEdit()),
        new HistoryEntry(20, new TypedCharEdit(0, 'a')), new HistoryEntry(30, new TypedCharEdit(0, 'b'))));
    // Stamps are 10, 20 and 30. Time 0 gives the first index, 20 gives its own entry 1, 21 gives
    // the next entry 2, and 99, past every stamp, still gives the last index 2.
    assertEquals(0, history.getIndexOfEntryAtOrAfter(0));
    assertEquals(1, history.getIndexOfEntryAtOrAfter(20));
    assertEquals(2, history.getIndexOfEntryAtOrAfter(21));
    assertEquals(2, history.getIndexOfEntryAtOrAfter(99));
    History empty = new History("e", List.of());
    // An empty history gives index 0 and end time 0.
    assertEquals(0, empty.getIndexOfEntryAtOrAfter(5));
    assertEquals(0, empty.getEndTime());
  }
}
