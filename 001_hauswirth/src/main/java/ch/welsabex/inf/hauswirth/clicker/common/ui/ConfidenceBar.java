/*
 * Paints one square cell per Confidence level, green up to a fill point and white after. A click
 * while editable, or setConfidence(Confidence), stores a level and tells each listener;
 * setConfidence(double) changes only the painted fill, so getConfidence keeps the last level.
 */
package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * One cell per confidence level, filled up to the chosen level (or to an average). While
 * editable, a click picks a level.
 */
public final class ConfidenceBar extends JComponent {

  private static final long serialVersionUID = 1L;
  private static final int CELL = 18;

  private final ArrayList<ConfidenceBarListener> listeners = new ArrayList<ConfidenceBarListener>();
  private boolean editable = true;
  private Confidence confidence;
  private double fill;

  public ConfidenceBar() {
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent ev) {
        // Cells are 18 px wide, so x = 40 falls in cell 2; clicks past the last cell are ignored.
        int cell = ev.getX() / CELL;
        if (editable && cell >= 0 && cell < Confidence.values().length) {
          setConfidence(Confidence.values()[cell]);
        }
      }
    });
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /** Shows the level, or none for null, and tells the listeners. */
  public void setConfidence(Confidence confidence) {
    this.confidence = confidence;
    this.fill = confidence == null ? 0 : confidence.getValue();
    repaint();
    // Iterating a copy lets a listener add listeners while being told.
    for (ConfidenceBarListener listener : new ArrayList<ConfidenceBarListener>(listeners)) {
      listener.confidenceChanged(confidence);
    }
  }

  /** Shows an average value in [0, 1]; tells no one. */
  public void setConfidence(double value) {
    this.fill = value;
    repaint();
  }

  public Confidence getConfidence() {
    return confidence;
  }

  public void addConfidenceBarListener(ConfidenceBarListener listener) {
    listeners.add(listener);
  }

  @Override
  public Dimension getPreferredSize() {
    // The extra pixel keeps the last cell's right border, drawn at x = levels × 18, inside the
    // component.
    return new Dimension(CELL * Confidence.values().length + 1, CELL);
  }

  @Override
  protected void paintComponent(Graphics g) {
    int levels = Confidence.values().length;
    // Fill scales to the last index, plus one cell once anything is set: with five levels, fill
    // 0.5 gives round(2) + 1 = 3 green cells.
    int filled = (int) Math.round(fill * (levels - 1)) + (fill > 0 || confidence != null ? 1 : 0);
    for (int i = 0; i < levels; i++) {
      g.setColor(i < filled ? new Color(60, 160, 60) : Color.WHITE);
      g.fillRect(i * CELL, 0, CELL, CELL - 1);
      g.setColor(Color.GRAY);
      g.drawRect(i * CELL, 0, CELL, CELL - 1);
    }
  }
}
