/*
 * Shows an editor's model as a Swing component, seen through one caret, and turns user input into
 * edits sent through Editor.perform; it never changes the model itself. Typed chars and keys
 * (editable views only) and mouse presses and drags become Edit objects. The editor listener set
 * up in the constructor then revalidates, repaints and scrolls to the caret after every performed
 * edit, including edits made from other views. All geometry rests on cells, which maps each text
 * offset to a row and column of a fixed-width grid; painting, hit testing, caret placement and
 * preferred size all use it.
 */
package ch.welsabex.inf.hauswirth.bpp.ui;

import ch.welsabex.inf.hauswirth.bpp.model.BackspaceEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Caret;
import ch.welsabex.inf.hauswirth.bpp.model.CreateAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.model.EditorListener;
import ch.welsabex.inf.hauswirth.bpp.model.Model;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDownEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveLeftEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveRightEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveUpEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveWordLeftEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveWordRightEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Response;
import ch.welsabex.inf.hauswirth.bpp.model.SelectLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SelectWordEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SetDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A view of an editor's model through one caret, drawn on ruled paper. An editable view turns
 * keys into edits; every view turns mouse presses into caret moves. Read-only views also show the
 * other plain carets, and offer a popup menu on annotations.
 */
public class TextEditor extends JComponent implements Scrollable {

  /**
   * Pixel inset between the component's edge and the text grid; every coordinate calculation adds
   * it.
   */
  private static final int MARGIN = 4;
  private static final int TAB_SIZE = 4;
  private static final Color SELECTION = new Color(180, 200, 255);
  private static final Color OTHER_CARET = new Color(220, 60, 60);
  private static final Color OTHER_SELECTION = new Color(255, 200, 200);
  private static final Color ANNOTATION = new Color(255, 240, 120);
  private static final Color NOTE = new Color(150, 90, 0);

  private final Editor editor;
  /**
   * The caret this view acts with; each edit it makes carries this id.
   */
  private final int caretId;
  private final boolean editable;
  /**
   * When non-empty, these actions replace the built-in annotate and delete menu.
   */
  private final ArrayList<AnnotationPopupAction> popupActions = new ArrayList<AnnotationPopupAction>();
  private Font annotationFont = new Font(Font.SANS_SERIF, Font.ITALIC, 11);
  /**
   * Rows and cols only set the preferred viewport size; text is never wrapped to them.
   */
  private int rows = 25;
  private int cols = 80;
  private Color backgroundColor = new Color(255, 255, 245);
  private Color lineColor = new Color(210, 225, 240);
  /**
   * When false, both the own selection and the own caret are left unpainted.
   */
  private boolean caretVisible = true;

  public TextEditor(Editor editor, int caretId, boolean editable) {
    this.editor = editor;
    this.caretId = caretId;
    this.editable = editable;
    // The geometry gives every char the width of 'm', which holds only for a monospaced font.
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
    setFocusable(true);
    // Without this, Tab would move the focus instead of reaching keyTyped as '\t'.
    setFocusTraversalKeysEnabled(false);
    try {
      // Called for each edit the editor performs, whichever view sent it. Revalidation is needed
      // because the preferred size depends on the text.
      editor.addEditorListener(new EditorListener() {
        @Override
        public void editPerformed(Edit edit, Response response, boolean speculative) {
          revalidate();
          repaint();
          Model model = model();
          // The caret id may not exist yet, for example after LocalEditor.reset, so scrolling
          // happens only when the model has that caret.
          if (model != null && caretId >= 0 && caretId < model.getNumberOfCarets()) {
            scrollRectToVisible(caretCell(cells(model.getText()), model.getCaret(caretId)));
          }
        }
      });
    } catch (RemoteException ex) {
      ex.printStackTrace();
    }
    if (editable) {
      addKeyListener(new KeyAdapter() {
        @Override
        public void keyTyped(KeyEvent ev) {
          char c = ev.getKeyChar();
          // Chars typed with Control, Alt or Meta are dropped, so shortcuts insert nothing.
          if (ev.isControlDown() || ev.isAltDown() || ev.isMetaDown()) {
            return;
          }
          // Enter can arrive as '\r'; it is turned into '\n' because lines end only at '\n'.
          if (c == '\r') {
            c = '\n';
          }
          // Only line feed, tab and printable chars are inserted. Backspace (below ' ') and DEL
          // (127) are left to keyPressed.
          if (c == '\n' || c == '\t' || (c >= ' ' && c != 127 && c != KeyEvent.CHAR_UNDEFINED)) {
            perform(new TypedCharEdit(TextEditor.this.caretId, c));
          }
        }

        @Override
        public void keyPressed(KeyEvent ev) {
          // Marks the event consumed only when it became an edit, so other keys pass on untouched.
          Edit edit = keyEdit(ev.getKeyCode(), ev.isControlDown(), ev.isShiftDown());
          if (edit != null) {
            perform(edit);
            ev.consume();
          }
        }
      });
    }
    MouseAdapter mouse = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent ev) {
        // Takes the focus so that keys reach this view after a click.
        requestFocusInWindow();
        // Both press and release check for the popup trigger, because platforms differ in which
        // event carries it.
        if (ev.isPopupTrigger()) {
          showPopup(ev);
        } else if (SwingUtilities.isLeftMouseButton(ev)) {
          int offset = offsetAt(ev.getX(), ev.getY());
          // The word and line selections start from the current dot, which the first press of the
          // sequence already set through SetDotEdit. Shift extends the selection because
          // MoveDotEdit keeps the mark.
          if (ev.getClickCount() == 2) {
            perform(new SelectWordEdit(TextEditor.this.caretId));
          } else if (ev.getClickCount() >= 3) {
            perform(new SelectLineEdit(TextEditor.this.caretId));
          } else if (ev.isShiftDown()) {
            perform(new MoveDotEdit(TextEditor.this.caretId, offset));
          } else {
            perform(new SetDotEdit(TextEditor.this.caretId, offset));
          }
        }
      }

      @Override
      public void mouseReleased(MouseEvent ev) {
        if (ev.isPopupTrigger()) {
          showPopup(ev);
        }
      }

      @Override
      public void mouseDragged(MouseEvent ev) {
        // A drag moves only the dot, so the mark left by the press stays and a selection forms.
        if (SwingUtilities.isLeftMouseButton(ev)) {
          perform(new MoveDotEdit(TextEditor.this.caretId, offsetAt(ev.getX(), ev.getY())));
        }
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  /**
   * Shift makes a move select; Control turns a char move into a word move and Home or End into a
   * document move. Returns null for any other key.
   */
  private Edit keyEdit(int keyCode, boolean control, boolean shift) {
    switch (keyCode) {
      case KeyEvent.VK_BACK_SPACE:
        return new BackspaceEdit(caretId);
      case KeyEvent.VK_DELETE:
        return new DeleteEdit(caretId);
      case KeyEvent.VK_LEFT:
        return control ? new MoveWordLeftEdit(caretId, shift) : new MoveLeftEdit(caretId, shift);
      case KeyEvent.VK_RIGHT:
        return control ? new MoveWordRightEdit(caretId, shift) : new MoveRightEdit(caretId, shift);
      case KeyEvent.VK_UP:
        return new MoveUpEdit(caretId, shift);
      case KeyEvent.VK_DOWN:
        return new MoveDownEdit(caretId, shift);
      case KeyEvent.VK_HOME:
        return control ? new MoveToBeginOfDocumentEdit(caretId, shift) : new MoveToBeginOfLineEdit(caretId, shift);
      case KeyEvent.VK_END:
        return control ? new MoveToEndOfDocumentEdit(caretId, shift) : new MoveToEndOfLineEdit(caretId, shift);
      default:
        return null;
    }
  }

  /**
   * The response is not used; the view learns of the change through its editor listener.
   */
  private void perform(Edit edit) {
    try {
      editor.perform(edit);
    } catch (RemoteException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns null when the remote call fails, and every caller checks for that.
   */
  private Model model() {
    try {
      return editor.getModel();
    } catch (RemoteException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public void setAnnotationFont(Font font) {
    this.annotationFont = font;
    repaint();
  }

  public void setRowsAndCols(int rows, int cols) {
    this.rows = rows;
    this.cols = cols;
    // Revalidates so that an enclosing scroll pane lays out again with the new viewport size.
    revalidate();
  }

  public void setBackgroundColor(Color color) {
    this.backgroundColor = color;
    repaint();
  }

  public void setLineColor(Color color) {
    this.lineColor = color;
    repaint();
  }

  public void setCaretVisible(boolean visible) {
    this.caretVisible = visible;
    repaint();
  }

  public void addAnnotationPopupAction(AnnotationPopupAction action) {
    popupActions.add(action);
  }

  /* Geometry: a cell per char, tabs stop every TAB_SIZE columns. */

  private int charWidth() {
    return getFontMetrics(getFont()).charWidth('m');
  }

  private int lineHeight() {
    return getFontMetrics(getFont()).getHeight();
  }

  /** The row and column of each offset of the text, one more for the end. */
  private static int[][] cells(String text) {
    int[][] cells = new int[text.length() + 1][2];
    int row = 0;
    int col = 0;
    for (int i = 0; i < text.length(); i++) {
      cells[i][0] = row;
      cells[i][1] = col;
      char c = text.charAt(i);
      if (c == '\n') {
        row++;
        col = 0;
      } else if (c == '\t') {
        col = (col / TAB_SIZE + 1) * TAB_SIZE;
      } else {
        col++;
      }
    }
    cells[text.length()][0] = row;
    cells[text.length()][1] = col;
    return cells;
  }

  /** The offset nearest to a point, on the row under it. */
  private int offsetAt(int x, int y) {
    Model model = model();
    if (model == null) {
      return 0;
    }
    int[][] cells = cells(model.getText());
    int row = Math.max(0, (y - MARGIN) / lineHeight());
    int col = Math.round((x - MARGIN) / (float) charWidth());
    int best = -1;
    for (int i = 0; i < cells.length; i++) {
      if (cells[i][0] == Math.min(row, cells[cells.length - 1][0])) {
        if (best < 0 || Math.abs(cells[i][1] - col) < Math.abs(cells[best][1] - col)) {
          best = i;
        }
      }
    }
    return best;
  }

  /* Popup */

  private void showPopup(MouseEvent ev) {
    // Only read-only views show a popup.
    if (editable) {
      return;
    }
    Model model = model();
    if (model == null) {
      return;
    }
    int offset = offsetAt(ev.getX(), ev.getY());
    int annotation = -1;
    // An annotation is hit when the offset lies in its range, both ends included. Where several
    // overlap, the highest id wins, because the loop keeps the last match.
    for (int i = 0; i < model.getNumberOfCarets(); i++) {
      Caret caret = model.getCaret(i);
      if (caret.getAnnotation() != null && !caret.isDeleted()
          && offset >= Math.min(caret.getDot(), caret.getMark())
          && offset <= Math.max(caret.getDot(), caret.getMark())) {
        annotation = i;
      }
    }
    JPopupMenu popup = new JPopupMenu();
    if (!popupActions.isEmpty()) {
      // Each custom action gets the hit annotation id, or -1, before the menu shows.
      for (AnnotationPopupAction action : popupActions) {
        action.setAnnotationId(annotation);
        popup.add(action);
      }
    } else {
      final int annotationId = annotation;
      // The own caret may not exist in the model yet.
      Caret own = caretId < model.getNumberOfCarets() ? model.getCaret(caretId) : null;
      AbstractAction annotate = new AbstractAction("Annotate selection\u2026") {
        @Override
        public void actionPerformed(ActionEvent e) {
          String note = JOptionPane.showInputDialog(TextEditor.this, "Note:", "Annotate selection",
              JOptionPane.QUESTION_MESSAGE);
          if (note != null) {
            // Annotates this view's own selection, not the annotation under the mouse.
            perform(new CreateAnnotationEdit(caretId, note));
          }
        }
      };
      // Annotate needs a non-empty own selection; delete needs an annotation under the mouse.
      annotate.setEnabled(own != null && own.getDot() != own.getMark());
      AbstractAction delete = new AbstractAction("Delete annotation") {
        @Override
        public void actionPerformed(ActionEvent e) {
          perform(new DeleteAnnotationEdit(annotationId));
        }
      };
      delete.setEnabled(annotationId >= 0);
      popup.add(annotate);
      popup.add(delete);
    }
    popup.show(this, ev.getX(), ev.getY());
  }

  /* Painting */

  @Override
  protected void paintComponent(Graphics g) {
    // Paints in layers: background and rules, then highlights, then text, then notes and other
    // carets, and the own caret last so it sits on top.
    Model model = model();
    int lineHeight = lineHeight();
    int charWidth = charWidth();
    g.setColor(backgroundColor);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(lineColor);
    // Draws one rule along the bottom pixel of each text row. Rules appear even when no model can
    // be read.
    for (int y = MARGIN + lineHeight - 1; y < getHeight(); y += lineHeight) {
      g.drawLine(0, y, getWidth(), y);
    }
    if (model == null) {
      return;
    }
    String text = model.getText();
    int[][] cells = cells(text);
    for (int i = 0; i < model.getNumberOfCarets(); i++) {
      Caret caret = model.getCaret(i);
      // Live annotations get a yellow highlight. Other plain carets' selections show only in
      // read-only views.
      if (caret.getAnnotation() != null && !caret.isDeleted()) {
        paintRange(g, cells, caret, ANNOTATION);
      } else if (caret.getAnnotation() == null && i != caretId && !editable) {
        paintRange(g, cells, caret, OTHER_SELECTION);
      }
    }
    // Guards against a caret id the model does not hold yet.
    boolean own = caretId >= 0 && caretId < model.getNumberOfCarets();
    if (own && caretVisible) {
      paintRange(g, cells, model.getCaret(caretId), SELECTION);
    }
    g.setFont(getFont());
    g.setColor(getForeground() == null ? Color.BLACK : getForeground());
    FontMetrics metrics = g.getFontMetrics();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Line feeds and tabs draw nothing; they only shift the cells that follow.
      if (c != '\n' && c != '\t') {
        g.drawString(String.valueOf(c), MARGIN + cells[i][1] * charWidth,
            MARGIN + cells[i][0] * lineHeight + metrics.getAscent());
      }
    }
    // The font metrics were taken from the text font, so a note's baseline matches the text on its
    // row.
    g.setFont(annotationFont);
    for (int i = 0; i < model.getNumberOfCarets(); i++) {
      Caret caret = model.getCaret(i);
      if (caret.getAnnotation() != null && !caret.isDeleted()) {
        // The note goes two cells past the end of the row that holds the annotation's far end. For
        // "hello world\nx" annotated on [2, 5), the end 5 is on row 0, that row ends at column 11,
        // and the note starts at column 13.
        int end = Math.max(caret.getDot(), caret.getMark());
        int row = cells[Math.min(end, text.length())][0];
        int endOfRow = lineEnd(text, Math.min(end, text.length()));
        g.setColor(NOTE);
        g.drawString(caret.getAnnotation(), MARGIN + (cells[endOfRow][1] + 2) * charWidth,
            MARGIN + row * lineHeight + metrics.getAscent());
      } else if (caret.getAnnotation() == null && i != caretId && !editable) {
        paintCaret(g, cells, caret, OTHER_CARET);
      }
    }
    if (own && caretVisible) {
      paintCaret(g, cells, model.getCaret(caretId), Color.BLACK);
    }
  }

  /**
   * Same rule as Edit.lineEnd, which is package-private in the model package and so not reachable
   * from here.
   */
  private static int lineEnd(String text, int offset) {
    int end = text.indexOf('\n', offset);
    return end < 0 ? text.length() : end;
  }

  /**
   * Both ends are clamped to the last cell. Each char is as wide as the gap to the next cell on
   * its row, so a tab at column 1 followed by a cell at column 4 fills 3 cells; a line feed or the
   * last char fills one.
   */
  private void paintRange(Graphics g, int[][] cells, Caret caret, Color color) {
    int from = Math.min(Math.min(caret.getDot(), caret.getMark()), cells.length - 1);
    int to = Math.min(Math.max(caret.getDot(), caret.getMark()), cells.length - 1);
    g.setColor(color);
    int lineHeight = lineHeight();
    int charWidth = charWidth();
    for (int i = from; i < to; i++) {
      int width = (i + 1 < cells.length && cells[i + 1][0] == cells[i][0] ? cells[i + 1][1] - cells[i][1] : 1);
      g.fillRect(MARGIN + cells[i][1] * charWidth, MARGIN + cells[i][0] * lineHeight, width * charWidth, lineHeight);
    }
  }

  private void paintCaret(Graphics g, int[][] cells, Caret caret, Color color) {
    Rectangle cell = caretCell(cells, caret);
    g.setColor(color);
    g.fillRect(cell.x, cell.y, cell.width, cell.height);
  }

  /** Where a caret is drawn: two pixels wide at its dot, a line high. */
  private Rectangle caretCell(int[][] cells, Caret caret) {
    // The x is shifted by -1 so that the 2-pixel bar is centred on the cell edge.
    int dot = Math.min(caret.getDot(), cells.length - 1);
    return new Rectangle(MARGIN + cells[dot][1] * charWidth() - 1, MARGIN + cells[dot][0] * lineHeight(), 2, lineHeight());
  }

  /* Size */

  @Override
  public Dimension getPreferredSize() {
    // Width is the largest column plus one, which leaves room for a caret after the last char, and
    // height is the row count. For "ab\ncde" the end cell sits at column 3, giving 4 columns and 2
    // lines.
    Model model = model();
    int[][] cells = cells(model == null ? "" : model.getText());
    int maxCol = 1;
    for (int[] cell : cells) {
      maxCol = Math.max(maxCol, cell[1] + 1);
    }
    int lines = cells[cells.length - 1][0] + 1;
    return new Dimension(2 * MARGIN + maxCol * charWidth(), 2 * MARGIN + lines * lineHeight());
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    // The rows by cols box sets the initial size of a scroll pane's view.
    return new Dimension(2 * MARGIN + cols * charWidth(), 2 * MARGIN + rows * lineHeight());
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
    // Scrolls by one line vertically or one char horizontally; a block scroll moves a full visible
    // page.
    return orientation == SwingConstants.VERTICAL ? lineHeight() : charWidth();
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
    return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    // Tracks the viewport only while the viewport is larger than the text, so the component
    // stretches to fill it. Otherwise the text scrolls.
    return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
  }
}
