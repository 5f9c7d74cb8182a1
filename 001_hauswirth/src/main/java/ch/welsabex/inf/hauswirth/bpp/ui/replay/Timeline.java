/*
 * Draws one strip for a history: the stamps of entries the filter accepts are collected once in
 * the constructor and drawn through the shared TimeAxis, together with the current ReplayPosition.
 * A change to either repaints the strip. A mouse press sets the position from its x coordinate, a
 * double click zooms in around it (out with Shift), and the wheel pans the visible range, so every
 * timeline sharing the axis and position follows.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryEntry;
import ch.welsabex.inf.hauswirth.bpp.model.filter.EntryFilter;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A lane of the entries of one kind: a mark in its colour at the time of each entry its filter
 * accepts, and a black line at the position. The mouse sets the position, zooms and pans as on
 * the time axis.
 */
public final class Timeline extends JComponent {

  private static final Color BACKGROUND = new Color(245, 245, 245);

  private final History history;
  private final TimeAxis timeAxis;
  private final ReplayPosition position;
  private final Color color;
  private final Icon icon;
  private final long[] stamps;

  public Timeline(final History history, final TimeAxis timeAxis, final ReplayPosition position, EntryFilter filter,
      Color color, Icon icon) {
    this.history = history;
    this.timeAxis = timeAxis;
    this.position = position;
    this.color = color;
    this.icon = icon;
    // Stamps are taken here only and not refreshed later.
    ArrayList<Long> accepted = new ArrayList<Long>();
    for (HistoryEntry entry : history) {
      if (filter.accept(entry)) {
        accepted.add(entry.getTimeStamp());
      }
    }
    stamps = new long[accepted.size()];
    for (int i = 0; i < stamps.length; i++) {
      stamps[i] = accepted.get(i);
    }
    setToolTipText(filter.getName());

    position.addListener(new Listener<ReplayPosition>() {
      public void stateChanged(ReplayPosition source) {
        repaint();
      }
    });
    timeAxis.addListener(new Listener<TimeAxis>() {
      public void stateChanged(TimeAxis source) {
        repaint();
      }
    });
    MouseAdapter mouse = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent ev) {
        // The press moves the position first, so a double click zooms around the clicked time.
        position.set(timeAxis.xToTime(ev.getX(), getWidth()));
        if (ev.getClickCount() == 2) {
          long startTime = timeAxis.getStartVisibleTime();
          long endTime = timeAxis.getEndVisibleTime();
          long time = position.get();
          if (ev.isShiftDown()) {
            // Zooming out doubles the range around the position and clips each end to the history,
            // so near an end the result is off-centre.
            long newInterval = (endTime - startTime) * 2;
            timeAxis.zoomTo(Math.max(history.getStartTime(), time - newInterval / 2),
                Math.min(history.getEndTime(), time + newInterval / 2));
          } else {
            // Zooming in halves the range around the position, but does nothing once the new range
            // would be 1000 ms or less; it is not clipped to the history.
            long newInterval = (endTime - startTime) / 2;
            if (newInterval > 1000) {
              timeAxis.zoomTo(time - newInterval / 2, time + newInterval / 2);
            }
          }
        }
      }

      @Override
      public void mouseWheelMoved(MouseWheelEvent ev) {
        if (ev.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
          // Pans by five pixels' worth of time per notch, e.g. 10 ms per pixel and rotation 2 give
          // 100 ms; start stays within [historyStart, historyEnd - duration] and end within
          // [historyStart + duration, historyEnd], keeping the width whenever the history is
          // longer than the range.
          long timeDelta = timeAxis.timePerPixel(getWidth()) * ev.getWheelRotation() * 5;
          long startTime = timeAxis.getStartVisibleTime();
          long endTime = timeAxis.getEndVisibleTime();
          long duration = endTime - startTime;
          timeAxis.zoomTo(
              Math.max(history.getStartTime(), Math.min(history.getEndTime() - duration, startTime + timeDelta)),
              Math.min(history.getEndTime(), Math.max(history.getStartTime() + duration, endTime + timeDelta)));
        }
      }
    };
    addMouseListener(mouse);
    addMouseWheelListener(mouse);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(400, 18);
  }

  @Override
  protected void paintComponent(Graphics g) {
    int width = getWidth();
    int height = getHeight();
    g.setColor(BACKGROUND);
    g.fillRect(0, 0, width, height);
    g.setColor(color);
    for (long stamp : stamps) {
      int x = timeAxis.timeToX(stamp, width);
      // Marks cover the middle half of the height.
      g.drawLine(x, height / 4, x, height - height / 4);
    }
    if (icon != null) {
      // Painted after the marks, so the icon lies over them.
      icon.paintIcon(this, g, 0, (height - icon.getIconHeight()) / 2);
    }
    int x = timeAxis.timeToX(position.get(), width);
    g.setColor(Color.BLACK);
    g.drawLine(x, 0, x, height);
  }
}
