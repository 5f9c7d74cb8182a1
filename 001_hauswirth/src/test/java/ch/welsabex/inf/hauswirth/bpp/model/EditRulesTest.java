/*
 * Drives a LocalEditor through Edit objects and checks the resulting text and caret positions. It
 * covers how carets and annotations shift when text changes elsewhere, selection replacement,
 * deletes at the document ends, line and word movement, annotation ids and reset, and replay of a
 * serialized edit list. Carets are made through CaretCreationEdit and addressed by the id found in
 * its response.
 */
package ch.welsabex.inf.hauswirth.bpp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditRulesTest {

  private final LocalEditor editor = new LocalEditor();

  /**
   * Ids are handed out in creation order starting at 0, with annotations taking ids from the same
   * sequence.
   */
  private int caret() {
    return ((CaretCreationResponse) editor.perform(new CaretCreationEdit())).getCaretId();
  }

  /**
   * One TypedCharEdit per character, so the caret advances after each one.
   */
  private void type(int caret, String text) {
    for (char c : text.toCharArray()) {
      editor.perform(new TypedCharEdit(caret, c));
    }
  }

  private Caret get(int id) {
    return editor.getModel().getCaret(id);
  }

  /**
   * The dot is the moving end and the mark the anchor; a caret with no selection has them equal.
   */
  private void assertCaret(int id, int dot, int mark) {
    assertEquals(dot, get(id).getDot(), "dot");
    assertEquals(mark, get(id).getMark(), "mark");
  }

  @Test
  void otherCaretsAndAnnotationsFollowTextChanges() {
    int a = caret();
    type(a, "hello world");
    int b = caret();
    editor.perform(new SetDotEdit(b, 6));
    editor.perform(new MoveDotEdit(b, 11));
    int note = ((CaretCreationResponse) editor.perform(new CreateAnnotationEdit(b, "w"))).getCaretId();
    editor.perform(new SetDotEdit(a, 0));
    type(a, ">>");
    // ">>" is inserted at offset 0, before both ends of b's selection (mark 6, dot 11), so both
    // shift by 2. The annotation caret copied that selection and shifts the same way.
    assertCaret(b, 13, 8);
    assertCaret(note, 13, 8);
    editor.perform(new SetDotEdit(a, 8));
    editor.perform(new MoveDotEdit(a, 10));
    // Offsets 8 to 10 hold "wo", so the delete removes it. b's mark sits at the deletion start and
    // stays at 8, its dot drops from 13 to 11, and a collapses to 8.
    editor.perform(new DeleteEdit(a));
    assertEquals(">>hello rld", editor.getModel().getText());
    assertCaret(b, 11, 8);
    assertCaret(a, 8, 8);
    // An insert at another caret's position leaves that caret before the new text.
    type(a, "X");
    assertCaret(b, 12, 8);
  }

  @Test
  void typingReplacesTheSelectionAndDeletesStopAtTheEnds() {
    int c = caret();
    type(c, "abcdef");
    editor.perform(new SetDotEdit(c, 1));
    editor.perform(new MoveDotEdit(c, 4));
    type(c, "X");
    assertEquals("aXef", editor.getModel().getText());
    // The selection 1 to 4 ("bcd") is replaced by "X", leaving the caret just after it at 2.
    assertCaret(c, 2, 2);
    editor.perform(new MoveToBeginOfDocumentEdit(c, false));
    // Backspace at offset 0 and Delete at the end both leave the text unchanged.
    editor.perform(new BackspaceEdit(c));
    editor.perform(new MoveToEndOfDocumentEdit(c, false));
    editor.perform(new DeleteEdit(c));
    assertEquals("aXef", editor.getModel().getText());
    // Backspace at the end removes 'f', then Delete at the start removes 'a', leaving "Xe".
    editor.perform(new BackspaceEdit(c));
    editor.perform(new MoveToBeginOfDocumentEdit(c, false));
    editor.perform(new DeleteEdit(c));
    assertEquals("Xe", editor.getModel().getText());
  }

  @Test
  void linesAndWords() {
    int c = caret();
    type(c, "long line\nab\nanother_word here");
    editor.perform(new SetDotEdit(c, 7));
    editor.perform(new MoveDownEdit(c, false));
    assertCaret(c, 12, 12);
    // The move continues from the clamped column 2, not the earlier column 7, so it lands on 13 +
    // 2 = 15. The mark stays at 12.
    editor.perform(new MoveDownEdit(c, true));
    assertCaret(c, 15, 12);
    editor.perform(new MoveUpEdit(c, false));
    editor.perform(new MoveUpEdit(c, false));
    assertCaret(c, 2, 2);
    // Moving up on the first line goes to the document start.
    editor.perform(new MoveUpEdit(c, false));
    assertCaret(c, 0, 0);
    editor.perform(new MoveToEndOfDocumentEdit(c, false));
    // Moving down on the last line goes to the document end, 30.
    editor.perform(new MoveDownEdit(c, false));
    assertCaret(c, 30, 30);
    // The word steps run 30 to 26 (start of "here"), then 13, because "another_word" counts as one
    // word, then 10 across the newline to "ab".
    editor.perform(new MoveWordLeftEdit(c, false));
    assertCaret(c, 26, 26);
    editor.perform(new MoveWordLeftEdit(c, false));
    assertCaret(c, 13, 13);
    editor.perform(new MoveWordLeftEdit(c, false));
    assertCaret(c, 10, 10);
    // Word-right from 10 lands on the next word start, 13; with selection it reaches 26 and keeps
    // the mark at 13.
    editor.perform(new MoveWordRightEdit(c, false));
    assertCaret(c, 13, 13);
    editor.perform(new MoveWordRightEdit(c, true));
    assertCaret(c, 26, 13);
    editor.perform(new SetDotEdit(c, 16));
    // From offset 16 the selected word is all of "another_word", from 13 to 25.
    editor.perform(new SelectWordEdit(c));
    assertCaret(c, 25, 13);
    // On the last line, line selection ends at the document end, 30, with no newline to include.
    editor.perform(new SelectLineEdit(c));
    assertCaret(c, 30, 13);
    editor.perform(new SetDotEdit(c, 11));
    // On the middle line the selection runs from 10 to 13 and takes in the trailing newline.
    editor.perform(new SelectLineEdit(c));
    assertCaret(c, 13, 10);
    editor.perform(new SetDotEdit(c, 11));
    // SetDot collapses the selection. End of line stops before the newline at 12, and the
    // selecting move to the line start keeps the mark at 12.
    editor.perform(new MoveToEndOfLineEdit(c, false));
    assertCaret(c, 12, 12);
    editor.perform(new MoveToBeginOfLineEdit(c, true));
    assertCaret(c, 10, 12);
  }

  @Test
  void annotationsTakeTheNextIdsAndStayWhenDeleted() {
    int c = caret();
    type(c, "int x;");
    editor.perform(new SetDotEdit(c, 4));
    editor.perform(new MoveDotEdit(c, 5));
    // Caret 0 already exists, so the annotation gets id 1 and the next plain caret gets id 2.
    assertEquals(1, ((CaretCreationResponse) editor.perform(new CreateAnnotationEdit(c, "note"))).getCaretId());
    assertEquals(2, caret());
    editor.perform(new DeleteAnnotationEdit(1));
    // Deleting an annotation keeps its slot, so all three carets remain and caret 1 keeps its text
    // while being flagged as deleted.
    assertEquals(3, editor.getModel().getNumberOfCarets());
    assertTrue(get(1).isDeleted());
    assertEquals("note", get(1).getAnnotation());
    // A DeleteAnnotationEdit reports the annotation's id as its caret id.
    assertEquals(1, new DeleteAnnotationEdit(1).getCaretId());

    final List<Edit> heard = new ArrayList<Edit>();
    editor.addEditorListener((edit, response, speculative) -> heard.add(edit));
    editor.reset();
    assertEquals("", editor.getModel().getText());
    // After reset the text is empty and caret ids start again from 0. The listener hears exactly
    // one edit across the reset and that caret creation.
    assertEquals(0, caret());
    assertEquals(1, heard.size());
  }

  @Test
  void aSerializedEditListGivesTheSameText() throws Exception {
    List<Edit> edits = new ArrayList<Edit>();
    edits.add(new CaretCreationEdit());
    for (char c : "class A {}".toCharArray()) {
      // Caret 0 is the one created by the first edit, in whichever editor replays the list.
      edits.add(new TypedCharEdit(0, c));
    }
    // From offset 10 in "class A {}", word-left with selection lands on 6, the start of "A".
    // Backspace then removes "A {}", leaving "class ".
    edits.add(new MoveWordLeftEdit(0, true));
    edits.add(new BackspaceEdit(0));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(edits);
    }
    @SuppressWarnings("unchecked")
    List<Edit> copy = (List<Edit>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    LocalEditor first = new LocalEditor();
    for (Edit edit : edits) {
      first.perform(edit);
    }
    LocalEditor second = new LocalEditor();
    for (Edit edit : copy) {
      second.perform(edit);
    }
    assertEquals("class ", first.getModel().getText());
    assertEquals(first.getModel().getText(), second.getModel().getText());
  }
}
