/*
 * Holds a visible start and end time and converts between times and pixel positions on a component
 * of a given width. zoomTo replaces both bounds and then tells every registered listener, which is
 * how timelines sharing the axis know to repaint.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.util.ArrayList;

/**
 * The visible time range of a history's timelines, in ms. Every change notifies the listeners.
 */
public final class TimeAxis {

  private final ArrayList<Listener<TimeAxis>> listeners = new ArrayList<Listener<TimeAxis>>();
  private long startVisibleTime;
  private long endVisibleTime;

  /**
   * The whole history is visible at first.
   */
  public TimeAxis(History history) {
    this.startVisibleTime = history.getStartTime();
    this.endVisibleTime = history.getEndTime();
  }

  public long getStartVisibleTime() {
    return startVisibleTime;
  }

  public long getEndVisibleTime() {
    return endVisibleTime;
  }

  public void zoomTo(long startVisibleTime, long endVisibleTime) {
    this.startVisibleTime = startVisibleTime;
    this.endVisibleTime = endVisibleTime;
    for (Listener<TimeAxis> listener : new ArrayList<Listener<TimeAxis>>(listeners)) {
      listener.stateChanged(this);
    }
  }

  /**
   * Maps the visible range linearly onto x in 0..width-1, with the duration kept at least 1 so an
   * empty range does not divide by zero; e.g. range 1000..3000 and width 201 map time 2000 to
   * 200*1000/2000 = 100.
   */
  public int timeToX(long time, int width) {
    long duration = Math.max(1, endVisibleTime - startVisibleTime);
    return (int) (((width - 1) * (time - startVisibleTime)) / duration);
  }

  /**
   * Inverse of timeToX: with the same range and width, x 100 gives 1000 + 100*2000/200 = 2000.
   */
  public long xToTime(int x, int width) {
    long duration = Math.max(1, endVisibleTime - startVisibleTime);
    return startVisibleTime + (x * duration) / Math.max(1, width - 1);
  }

  public int pixelsForTime(long time, int width) {
    long duration = Math.max(1, endVisibleTime - startVisibleTime);
    return (int) ((time * width) / duration);
  }

  /**
   * Integer division, so this is 0 when the range has fewer ms than the width has pixels.
   */
  public long timePerPixel(int width) {
    long duration = Math.max(1, endVisibleTime - startVisibleTime);
    return duration / Math.max(1, width);
  }

  public void addListener(Listener<TimeAxis> listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener<TimeAxis> listener) {
    listeners.remove(listener);
  }
}
