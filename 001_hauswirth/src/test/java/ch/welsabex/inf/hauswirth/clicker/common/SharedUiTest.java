/*
 * Checks shared clicker helpers: HSB-to-RGB conversion, problem equality and hashing, average
 * confidence, and how QuestionPane chooses between HTML and plain text.
 */
package ch.welsabex.inf.hauswirth.clicker.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblem;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SharedUiTest {

  @Test
  void colors() {
    // Hue is given in degrees, with 0, 120 and 240 giving pure red, green and blue, and saturation
    // and brightness run up to 255. With saturation 0, brightness 128 gives 0x80 in every channel
    // whatever the hue.
    assertEquals(0xFF0000, Colors.hsbToRgb(Colors.createHsb(0, 255, 255)));
    assertEquals(0x00FF00, Colors.hsbToRgb(Colors.createHsb(120, 255, 255)));
    assertEquals(0x0000FF, Colors.hsbToRgb(Colors.createHsb(240, 255, 255)));
    assertEquals(0x808080, Colors.hsbToRgb(Colors.createHsb(240, 0, 128)));
  }

  @Test
  void problemsAreEqualByClassAndName() {
    // Problems of one class with the same last argument are equal and hash alike, even when every
    // other field differs. A null or different name, or another problem class, makes them unequal.
    TextEditProblem a = new TextEditProblem("q", "h", "f", "e", "i", "same");
    assertEquals(a, new TextEditProblem("q2", "h2", "f2", "e2", "i2", "same"));
    assertEquals(a.hashCode(), new TextEditProblem("q2", "h2", "f2", "e2", "i2", "same").hashCode());
    assertNotEquals(a, new TextEditProblem("q", "h", "f", "e", "i", "other"));
    assertNotEquals(a, new TextEditProblem("q", "h", "f", "e", "i", null));
    assertNotEquals(a, new RegularExpressionProblem("ab", "a", "same"));
    // A null entry in the list still yields 0.5, and an empty list yields 0.0.
    assertEquals(0.5, Confidence.getAverageConfidence(Arrays.asList(Confidence.GUESS, null, Confidence.CERTAIN)));
    assertEquals(0.0, Confidence.getAverageConfidence(Arrays.asList()));
  }

  @Test
  void questionPaneShowsHtmlOrPlainText() throws Exception {
    Gui.run(() -> {
      QuestionPane pane = new QuestionPane();
      // A leading "<html>" switches the pane to text/html. Plain text that contains "<" stays
      // text/plain and reads back unchanged.
      pane.setText("<html>Is <b>this</b> bold?");
      assertEquals("text/html", pane.getContentType());
      pane.setText("a < b");
      assertEquals("text/plain", pane.getContentType());
      assertEquals("a < b", pane.getText());
    });
  }
}
