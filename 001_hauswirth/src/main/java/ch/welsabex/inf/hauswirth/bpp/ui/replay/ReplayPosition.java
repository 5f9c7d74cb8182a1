package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.util.ArrayList;

/**
 * The time of a replay, in ms since the start of the recording. Every set notifies the
 * listeners.
 */
public final class ReplayPosition {

  private final ArrayList<Listener<ReplayPosition>> listeners = new ArrayList<Listener<ReplayPosition>>();
  private long time;

  public ReplayPosition(long time) {
    this.time = time;
  }

  public long get() {
    return time;
  }

  public void set(long time) {
    this.time = time;
    for (Listener<ReplayPosition> listener : new ArrayList<Listener<ReplayPosition>>(listeners)) {
      listener.stateChanged(this);
    }
  }

  public void addListener(Listener<ReplayPosition> listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener<ReplayPosition> listener) {
    listeners.remove(listener);
  }
}
