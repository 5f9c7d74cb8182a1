/*
 * Draws one horizontal lane per observed thread. For each sample, every captured thread that
 * belongs to a lane gets a small coloured block at the sample time and a line running to the
 * sample's end time. The colour shows whether the thread was runnable and whether it was flagged
 * as in the profiler. A shared TimeAxis converts between time and x, and the component listens to
 * it and repaints when the axis reports a change. Clicks and the mouse wheel change the visible
 * range through zoomTo. Tooltips search the samples for the thread under the pointer at the time
 * under the pointer. set() replaces the list, axis and lanes, moving the listener from the old
 * axis to the new one.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.Sample;
import ch.welsabex.inf.performance.lagalyzer.model.SampleList;
import ch.welsabex.inf.performance.lagalyzer.model.StackFrame;
import ch.welsabex.inf.performance.lagalyzer.model.StackTrace;
import ch.welsabex.inf.performance.util.Listener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public final class SampleTimeline extends JComponent {

  private final static Font FONT = new Font("SansSerif", Font.PLAIN, 10);

  private final static Color BACKGROUND = new Color(240, 240, 240);

  private final static Color RUNNABLE_PROFILER_COLOR = new Color(240, 0, 0);

  private final static Color RUNNABLE_NONPROFILER_COLOR = Color.DARK_GRAY;

  private final static Color NONRUNNABLE_PROFILER_COLOR = new Color(255, 150, 150);

  private final static Color NONRUNNABLE_NONPROFILER_COLOR = Color.LIGHT_GRAY;


  private TimeAxis timeAxis;

  /**
   * The same instance is added and removed, which lets set() detach it from an axis that is being
   * replaced.
   */
  private final Listener<TimeAxis> timeAxisListener = new Listener<TimeAxis>() {
    @Override
    public void stateChanged(final TimeAxis source) {
      repaint();
    }
  };

  private SampleList sampleList;

  /**
   * Position i in this array is lane i from the top, both for painting and for the tooltip lookup.
   */
  private int[] observedThreadIds;

  /**
   * Lane pitch in pixels. The coloured part fills threadHeight - 1 = 5 rows, and the remaining row
   * is a gap.
   */
  private int threadHeight = 6;


  public SampleTimeline() {
    // Creates an empty timeline that paints only its background until set() supplies an axis.
    this(null, null, null);
  }

  public SampleTimeline(final SampleList stackTracePointList, final TimeAxis timeAxis, final int[] observedThreadIds) {
    super();
    set(stackTracePointList, timeAxis, observedThreadIds);
    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent ev) {
        // use the axis currently set, which may have been replaced via set()
        final TimeAxis timeAxis = SampleTimeline.this.timeAxis;
        if (timeAxis == null) { return; }
        // zoom
        if (ev.getClickCount() == 3) { // triple-click
          // A triple click also reports click count 2 on its previous press, so the double-click
          // zoom runs first and this then resets the view to the full range.
          timeAxis.zoomTo(timeAxis.getMinStartVisibleTime(), timeAxis.getMaxEndVisibleTime());
        }
        else if (ev.getClickCount() == 2) { // double-click
          final long startTime = timeAxis.getStartVisibleTime();
          final long endTime = timeAxis.getEndVisibleTime();
          final long time = timeAxis.xToTime(ev.getX(), getWidth());
          if (ev.isShiftDown()) { // zoom out
            // Zooming out doubles the span around the clicked time and clamps it to the axis
            // limits. For a visible range of 1000..3000 clicked at 2500 with limits 0..4000, the
            // span becomes 4000, giving 500..4000, so clamping can shorten the result.
            final long newInterval = (endTime - startTime) * 2;
            final long newStartTime =
                Math.max(timeAxis.getMinStartVisibleTime(), time - newInterval / 2);
            final long newEndTime =
                Math.min(timeAxis.getMaxEndVisibleTime(), time + newInterval / 2);
            timeAxis.zoomTo(newStartTime, newEndTime);
          }
          else { // zoom in
            // Zooming in halves the span around the clicked time. It is skipped once half the span
            // is 1000 time units or less, which bounds the deepest zoom. For 0..4000 clicked at
            // 1000, the new range is 0..2000.
            final long newInterval = (endTime - startTime) / 2;
            if (newInterval > 1000) {
              timeAxis.zoomTo(time - newInterval / 2, time + newInterval / 2);
            }
          }
        }
      }
    });
    this.addMouseWheelListener(new MouseWheelListener() {
      @Override
      public void mouseWheelMoved(final MouseWheelEvent ev) {
        final TimeAxis timeAxis = SampleTimeline.this.timeAxis;
        if ((timeAxis != null) && (ev.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)) {
          // Each wheel notch scrolls by the time covered by 5 pixels, and a negative rotation
          // scrolls toward earlier times.
          final int pixelDelta = ev.getWheelRotation() * 5;
          final long timeDelta = timeAxis.timePerPixel(getWidth()) * pixelDelta;
          final long startTime = timeAxis.getStartVisibleTime();
          final long endTime = timeAxis.getEndVisibleTime();
          final long duration = endTime - startTime;
          // Both ends are clamped so the visible duration stays the same. With limits 0..10000, a
          // visible range of 8000..9500 and a timeDelta of 1000, the start is capped at 10000 -
          // 1500 = 8500 and the end at 10000, which keeps the width at 1500.
          final long newStartTime =
              Math.max(timeAxis.getMinStartVisibleTime(),
                  Math.min(timeAxis.getMaxEndVisibleTime() - duration, startTime + timeDelta));
          final long newEndTime =
              Math.min(timeAxis.getMaxEndVisibleTime(),
                  Math.max(timeAxis.getMinStartVisibleTime() + duration, endTime
                                                                         + timeDelta));
          timeAxis.zoomTo(newStartTime, newEndTime);
        }
      }
    });
    // Registration makes Swing call getToolTipText(MouseEvent), so the text is computed for each
    // pointer position.
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  public void set(final SampleList stackTracePointList, final TimeAxis timeAxis,
      final int[] observedThreadIds) {
    // The old axis is detached first so it stops triggering repaints of this component.
    if (this.timeAxis != null) {
      this.timeAxis.removeListener(this.timeAxisListener);
    }
    this.sampleList = stackTracePointList;
    // Passing null thread ids takes the lanes from the sample list. With no list at all, there are
    // no lanes.
    if (observedThreadIds == null) {
      if (stackTracePointList == null) {
        this.observedThreadIds = null;
      }
      else {
        this.observedThreadIds = stackTracePointList.getObservedThreadIds();
      }
    }
    else {
      this.observedThreadIds = observedThreadIds;
    }
    this.timeAxis = timeAxis;
    if (this.timeAxis != null) {
      this.timeAxis.addListener(this.timeAxisListener);
    }
    // Revalidation is needed because the preferred height depends on the number of lanes.
    revalidate();
    repaint();
  }

  @Override
  public String getToolTipText(final MouseEvent ev) {
    if ((this.timeAxis == null) || (this.sampleList == null)) {
      return null;
    }
    // Lanes start at y = 1. A pointer at y = 14 with a lane height of 6 maps to (14 - 1) / 6 = 2,
    // the third lane.
    final long time = this.timeAxis.xToTime(ev.getX(), getWidth());
    final int iid = (ev.getY() - 1) / this.threadHeight;
    if ((iid < 0) || (iid >= this.observedThreadIds.length)) { return null; }
    final int tid = this.observedThreadIds[iid];
    // The samples are scanned in list order, and the first one whose end lies after the pointer
    // time and that holds this thread is used. Samples missing the thread are passed over in
    // favour of later ones.
    for (int i = 0; i < this.sampleList.size(); i++) {
      final Sample point = this.sampleList.getSample(i);
      if (time < point.getEndTimeNs()) {
        for (int t = 0; t < point.getNumberOfStackTraces(); t++) {
          final StackTrace stackTrace = point.getStackTrace(t);
          if (stackTrace.getThreadId() == tid) {
            final StringBuffer sb =
                new StringBuffer("<html><b>T" + tid + "</b> " + stackTrace.getThreadName() + " (" +
                                 stackTrace.getThreadStateString() + ")" + "<br>");
            for (int f = 0; f < stackTrace.getNumberOfFrames(); f++) {
              final StackFrame frame = stackTrace.getFrame(f);
              sb.append(frame.getDeclaringClassName() + "." + frame.getMethodName() + "<br>");
            }
            // When fewer frames were captured than the thread's stack depth, the remainder is
            // noted: 10 of 25 frames adds "(15 more)".
            if (stackTrace.getNumberOfFrames() < stackTrace.getThreadStackSize()) {
              sb.append("(" + (stackTrace.getThreadStackSize() - stackTrace.getNumberOfFrames()) +
                        " more)");
            }
            // The flag can be null, in which case the in-profiler line is left out.
            if (stackTrace.isInProfiler() != null) {
              sb.append("<br>" + (stackTrace.isInProfiler() ? "In profiler!" : "Not in profiler."));
            }
            // The time taken is the sample's end time minus its capture time.
            sb.append("<br>Taking this sample took " +
                      (point.getEndTimeNs() - point.getCurrentTimeNs()) + " ns");
            return sb.toString();
          }
        }
      }
    }
    return null;
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(400,
        this.sampleList == null ? 10 : this.observedThreadIds.length * this.threadHeight + 1);
  }

  @Override
  protected void paintComponent(final Graphics g) {
    final int width = getWidth();
    final int height = getHeight();

    // paint main background
    g.setColor(BACKGROUND);
    g.fillRect(0, 0, width, height);

    // Without an axis, times cannot be mapped to x, so only the background is painted.
    if (this.timeAxis == null) { return; }

    if (this.sampleList != null) {
      // background for thread bars
      g.setColor(Color.WHITE);
      for (int iid = 0; iid < this.observedThreadIds.length; iid++) {
        // Each white band is one pixel shorter than the lane, which leaves a background-coloured
        // row between lanes.
        final int y = 1 + iid * this.threadHeight;
        g.fillRect(0, y, width, this.threadHeight - 1);
      }

      // draw stack trace points
      for (int i = 0; i < this.sampleList.size(); i++) {
        final Sample point = this.sampleList.getSample(i);
        final long time = point.getCurrentTimeNs();
        // Both ends of the sample are mapped with the current width, so the drawing rescales when
        // the component is resized.
        final int x = this.timeAxis.timeToX(time, width);
        final long endTime = point.getEndTimeNs();
        final int xEnd = this.timeAxis.timeToX(endTime, width);

        // draw bars
        for (int t = 0; t < point.getNumberOfStackTraces(); t++) {
          final StackTrace stackTrace = point.getStackTrace(t);
          // Finds the lane for this thread. Traces of threads that have no lane are not drawn.
          for (int iid = 0; iid < this.observedThreadIds.length; iid++) {
            if (stackTrace.getThreadId() == this.observedThreadIds[iid]) {
              final int y = 1 + iid * this.threadHeight;

              // left outline
              g.setColor(Color.WHITE);
              // The white left edge keeps adjacent blocks in the same lane visually apart.
              g.drawLine(x, y, x, y + this.threadHeight - 1);

              // colored bar
              if (stackTrace.isRunnable()) {
                // Only an explicit false selects the grey colours; a null flag is drawn like true.
                if ((stackTrace.isInProfiler() != null) && !stackTrace.isInProfiler()) {
                  g.setColor(RUNNABLE_NONPROFILER_COLOR);
                }
                else {
                  g.setColor(RUNNABLE_PROFILER_COLOR);
                }
              }
              else {
                if ((stackTrace.isInProfiler() != null) && !stackTrace.isInProfiler()) {
                  g.setColor(NONRUNNABLE_NONPROFILER_COLOR);
                }
                else {
                  g.setColor(NONRUNNABLE_PROFILER_COLOR);
                }
              }
              // Fills a block 4 pixels wide, from x + 1 to x + 4, one line per pixel row of the
              // lane.
              for (int l = 0; l < this.threadHeight - 1; l++) {
                g.drawLine(x + 1, y + l, x + 4, y + l);
              }

              // outgoing line
              g.drawLine(x + 1, y + this.threadHeight / 2, xEnd, y + this.threadHeight / 2);
            }
          }
        }
      }
    }
  }

}
