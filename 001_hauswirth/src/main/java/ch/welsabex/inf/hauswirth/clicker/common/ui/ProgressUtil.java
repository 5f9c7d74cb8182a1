/*
 * Factory for ProgressMonitor, whose constructor is package-private; it passes owner, total,
 * indeterminate flag and show delay through unchanged.
 */
package ch.welsabex.inf.hauswirth.clicker.common.ui;

import java.awt.Component;

/**
 * Makes the clicker's progress monitors.
 */
public final class ProgressUtil {

  private ProgressUtil() {
  }

  public static ProgressMonitor createModalProgressMonitor(Component owner, int total, boolean indeterminate,
      int millisToWait) {
    return new ProgressMonitor(owner, total, indeterminate, millisToWait);
  }
}
