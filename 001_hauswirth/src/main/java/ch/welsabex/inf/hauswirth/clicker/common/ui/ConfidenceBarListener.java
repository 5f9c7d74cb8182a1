package ch.welsabex.inf.hauswirth.clicker.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;

/**
 * Told when a confidence bar's level is set.
 */
public interface ConfidenceBarListener {

  void confidenceChanged(Confidence confidence);
}
