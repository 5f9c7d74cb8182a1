/*
 * Holds the current alignment, null until the first set, and calls each registered listener
 * synchronously in registration order after every set. The shown listeners are the node selection,
 * which clears itself on each call.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;

import java.util.ArrayList;

public final class AlignmentProvider {

  private final ArrayList<AlignmentProviderListener> listeners;

  private Alignment    alignment;

  public AlignmentProvider() {
    super();

    listeners = new ArrayList<AlignmentProviderListener>();
  }

  public final Alignment getAlignment() {
    return alignment;
  }

  /**
   * Fires even when the new alignment is null or the same object as before.
   */
  public final void setAlignment(final Alignment newAlignment) {
    alignment = newAlignment;
    fireAlignmentChanged();
  }

  public final void addAlignmentProviderListener(final AlignmentProviderListener li) {
    listeners.add(li);
  }

  public final void removeAlignmentProviderListener(final AlignmentProviderListener li) {
    listeners.remove(li);
  }

  private final void fireAlignmentChanged() {
    for (final AlignmentProviderListener li : listeners) {
      li.alignmentChanged();
    }
  }

}
