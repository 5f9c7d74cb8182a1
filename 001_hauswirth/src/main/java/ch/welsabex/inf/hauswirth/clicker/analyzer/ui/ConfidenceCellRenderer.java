/*
 * Shows a table cell holding a Confidence by handing its name to the default renderer, so the cell
 * reads as text such as "maybe right".
 */
package ch.welsabex.inf.hauswirth.clicker.analyzer.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a confidence as its name, and nothing for null.
 */
public final class ConfidenceCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // A null cell becomes an empty string; any other value must be a Confidence or the cast fails.
    return super.getTableCellRendererComponent(table, value == null ? "" : ((Confidence) value).getName(),
        isSelected, hasFocus, row, column);
  }
}
