package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

import javax.swing.JLabel;

/**
 * The name of a confidence level, or nothing.
 */
public final class ConfidenceLabel extends JLabel {

  private static final long serialVersionUID = 1L;

  public void setConfidence(Confidence confidence) {
    setText(confidence == null ? "" : confidence.getName());
  }
}
