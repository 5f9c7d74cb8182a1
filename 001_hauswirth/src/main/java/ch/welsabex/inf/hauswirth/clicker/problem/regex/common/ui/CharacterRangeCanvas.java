/*
 * Draws a row of fixed-width character cells, optionally labelled with text, and lets the user
 * drag across them to pick a contiguous cell range stored in a CharacterRange model. Mouse press
 * fixes an anchor pixel, dragging moves the lead pixel, and updateStartEnd turns both into cell
 * indices start and end, with end exclusive. While a drag is in progress the pending range is
 * painted from those fields; on release it is written to the model and logged through the optional
 * tracer. A model listener repaints whenever the range changes, so outside a drag the painting
 * follows the model.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.ui;

import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.CharacterRange;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.CharacterRangeListener;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

public final class CharacterRangeCanvas extends JComponent {

  /**
   * Pixel width of one cell, used for the preferred width, the mouse-to-cell mapping and text
   * placement alike.
   */
  public static final int CHAR_WIDTH = 30;
  private static final Font FONT = new Font("Monospaced", Font.BOLD, 40);
  private static final int MATCH_HEIGHT = 35;
  private static final int GROUP_HEIGHT = 10;
  private static final Color DEFAULT_PAPER_COLOR = Color.WHITE;
  private static final Color DEFAULT_RANGE_COLOR = new Color(200, 200, 240);
  private static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
  private static final Color DEFAULT_DISABLED_TEXT_COLOR = Color.GRAY;

  private Color paperColor;
  private Color rangeColor;
  private Color textColor;
  private Color disabledTextColor;
  private final CharacterRange model;
  private final String text;
  private final boolean editable;
  private final Dimension preferredSize;

  private int anchor;
  private int lead;
  private int start;
  private int end;
  /**
   * True only between mouse press and release; paintComponent then draws start and end instead of
   * the model's range.
   */
  private boolean changing;

  public CharacterRangeCanvas(final CharacterRange model, final Tracer tracer) {
    this(model, null, tracer);
  }

  public CharacterRangeCanvas(final CharacterRange model, final String text, final Tracer tracer) {
    this(model, text, true, tracer);
  }

  public CharacterRangeCanvas(final CharacterRange model, final String text, final boolean editable,
      final Tracer tracer) {
    this.model = model;
    this.text = text;
    this.editable = editable;
    paperColor = DEFAULT_PAPER_COLOR;
    rangeColor = DEFAULT_RANGE_COLOR;
    textColor = DEFAULT_TEXT_COLOR;
    disabledTextColor = DEFAULT_DISABLED_TEXT_COLOR;
    setFont(FONT);
    // Width covers every cell the model allows, e.g. maxLength 12 gives 360 pixels; rows without
    // text are 10 pixels high, rows with text 35.
    preferredSize = new Dimension(CHAR_WIDTH * model.getMaxLength(), text == null ? GROUP_HEIGHT : MATCH_HEIGHT);
    changing = false;

    model.addCharacterRangeListener(new CharacterRangeListener() {

      @Override
      public void characterRangeChanged() {
        repaint();
      }
    });

    // Non-editable canvases get no mouse listeners, so they only display.
    if (editable) {
      addMouseListener(new MouseAdapter() {

        @Override
        public void mousePressed(final MouseEvent ev) {
          anchor = ev.getX();
          lead = anchor;
          updateStartEnd();
          changing = true;
          if (tracer != null) {
            // Canvases without text log with the suffix "InGroup", telling group rows apart from
            // the match row.
            tracer.log("CharacterRangeChangeInitiated" + (text == null ? "InGroup" : ""), new String[] { "" + start });
          }
          repaint();
        }

        @Override
        public void mouseReleased(final MouseEvent ev) {
          lead = ev.getX();
          updateStartEnd();
          // No repaint here; the model listener added above repaints on characterRangeChanged.
          changing = false;
          model.setStart(start);
          model.setEnd(end);
          if (tracer != null) {
            tracer.log("CharacterRangeChanged" + (text == null ? "InGroup" : ""),
                new String[] { "" + model.getStart(), "" + model.getEnd() });
          }
        }
      });

      addMouseMotionListener(new MouseMotionAdapter() {

        @Override
        public void mouseDragged(final MouseEvent ev) {
          lead = ev.getX();
          updateStartEnd();
          repaint();
        }
      });
    }
  }

  private void updateStartEnd() {
    // A click without movement gives an empty range, e.g. anchor 45 gives start 1 and end 1.
    if (lead == anchor) {
      start = anchor / CHAR_WIDTH;
      end = start;
    } else if (lead > anchor) {
      start = anchor / CHAR_WIDTH;
      end = lead / CHAR_WIDTH + 1;
    } else {
      start = lead / CHAR_WIDTH;
      end = anchor / CHAR_WIDTH + 1;
    }
  }

  public void setPaperColor(final Color color) {
    paperColor = color;
  }

  public void setRangeColor(final Color color) {
    rangeColor = color;
  }

  public void setTextColor(final Color color) {
    textColor = color;
  }

  public void setDisabledTextColor(final Color color) {
    disabledTextColor = color;
  }

  @Override
  public Dimension getPreferredSize() {
    return preferredSize;
  }

  @Override
  protected void paintComponent(final Graphics g) {

    // Background
    g.setColor(paperColor);
    // Only the cell area is filled, not any extra width the layout gives the component.
    g.fillRect(0, 0, model.getMaxLength() * CHAR_WIDTH, getHeight());

    // Selected range
    if (changing) {
      g.setColor(rangeColor);
      g.fillRect(start * CHAR_WIDTH, 0, (end - start) * CHAR_WIDTH, getHeight());
    } else {
      if (model.isDefined()) {
        g.setColor(rangeColor);
        g.fillRect(model.getStart() * CHAR_WIDTH, 0, (model.getEnd() - model.getStart()) * CHAR_WIDTH, getHeight());
      }
    }

    // Text
    if (text != null) {
      g.setColor(editable ? textColor : disabledTextColor);
      for (int i = 0; i < text.length(); i++) {
        // Each character is drawn at the left edge of its own cell, 4 pixels above the bottom, so
        // letters line up with the selected cells.
        g.drawString("" + text.charAt(i), i * CHAR_WIDTH, getHeight() - 4);
      }
    }
  }
}
