/*
 * Draws a horizontal time ruler for a TimeAxis and turns mouse gestures into zooms and scrolls on
 * it. A listener that setTimeAxis moves from the old axis to the new one repaints the ruler on
 * every axis change. Pressing button one and dragging highlights a column range that becomes an
 * animated zoom on release. A double-click runs the zoom-in action, or zoom-out with shift, a
 * triple-click shows the full range, the wheel scrolls, and the popup trigger opens a menu of the
 * five zoom actions. Painting picks tick and label spacing from fixed millisecond steps.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.lagalyzer.model.interval.Interval;
import ch.welsabex.inf.performance.util.Listener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

public final class TimeAxisView extends JComponent {
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 10);
    private TimeAxis timeAxis;

    private final Listener<TimeAxis> timeAxisListener = new Listener<TimeAxis>() {
        public void stateChanged(TimeAxis source) {
            TimeAxisView.this.repaint();
        }
    };

    /**
     * Drag state: zoomAnchor is the pressed column and zoomLead the current one, and zooming is
     * true only between a plain single press and its release or a popup.
     */
    private int zoomAnchor, zoomLead;
    private boolean zooming;

    /** Made once per axis, since each action keeps a listener on its axis. */
    private TimeAxisAction zoomAllAction, zoomOutAction, zoomInAction, zoomToFocusAction, zoomToSelectionAction;

    public TimeAxisView() {
        this(null);
    }

    /**
     * The mouse handlers below use the field, so they act on the axis of the latest setTimeAxis.
     */
    public TimeAxisView(final TimeAxis axis) {
        this.setTimeAxis(axis);

        ToolTipManager.sharedInstance().registerComponent(this);
        this.setToolTipText("<html><b>Double-click</b>: zoom in, <b>Tripple-click</b>: zoom out to all, <b>Scroll wheel</b>: scroll left/right");
        
        this.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent ev) {
                // Popup triggers are checked on both press and release because platforms raise
                // them on different events, and cancelling the drag keeps the highlight from being
                // applied as a zoom.
                if (ev.isPopupTrigger()) {
                    TimeAxisView.this.showPopup(ev.getX(), ev.getY());
                    TimeAxisView.this.zooming = false;
                }
                else if (TimeAxisView.this.zooming) {
                    TimeAxisView.this.zoomLead = ev.getX();
                    int zoomStart = Math.min(zoomAnchor, zoomLead);
                    int zoomEnd = Math.max(zoomAnchor, zoomLead);
                    TimeAxisView.this.zooming = false;

                    // Drags of 8 pixels or less count as clicks: there is no zoom, only a repaint
                    // to clear the highlight.
                    if (zoomEnd-zoomStart > 8) {
                        // Both edges are converted with the current window, before the animation
                        // changes it.
                        long newStart = timeAxis.xToTime(zoomStart, TimeAxisView.this.getWidth());
                        long newEnd = timeAxis.xToTime(zoomEnd, TimeAxisView.this.getWidth());
                        timeAxis.animatedZoomTo(newStart, newEnd);
                    }
                    else {
                        TimeAxisView.this.repaint();
                    }
                }
            }

            public void mousePressed(MouseEvent ev) {
                if (ev.isPopupTrigger()) {
                    TimeAxisView.this.showPopup(ev.getX(), ev.getY());
                }
                else if (ev.getClickCount() == 3) {
                    timeAxis.zoomTo(timeAxis.getMinStartVisibleTime(), timeAxis.getMaxEndVisibleTime());
                }
                else if (ev.getClickCount() == 2) {
                    if (ev.isShiftDown()) {
                        zoomOutAction.actionPerformed(null);
                    }
                    else {
                        zoomInAction.actionPerformed(null);
                    }
                }
                else if (ev.getClickCount() == 1 && ev.getButton() == MouseEvent.BUTTON1) {
                    TimeAxisView.this.zoomAnchor = ev.getX();
                    TimeAxisView.this.zoomLead = ev.getX();
                    TimeAxisView.this.zooming = true;
                    TimeAxisView.this.repaint();
                }
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent ev) {
                // The lead is updated even when no drag is active; paintComponent draws it only
                // while zooming is true.
                TimeAxisView.this.zoomLead = ev.getX();
                TimeAxisView.this.repaint();
            }
        });

        this.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent ev) {
                // Only line-based wheel scrolling is handled; page scroll events are ignored.
                if (timeAxis != null && ev.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                    // Each notch moves the window by five pixels' worth of time, e.g. 1000 units
                    // when a pixel spans 200, and positive rotation moves toward later times.
                    int pixelDelta = ev.getWheelRotation() * 5;
                    long timeDelta = timeAxis.timePerPixel(TimeAxisView.this.getWidth()) * pixelDelta;
                    long startTime = timeAxis.getStartVisibleTime();
                    long endTime = timeAxis.getEndVisibleTime();
                    long duration = endTime-startTime;
                    // Both ends are clamped so the window keeps its length inside the full range:
                    // with limits 0..1000 and window 900..1000, a shift of +50 leaves it at
                    // 900..1000.
                    long newStartTime = Math.max(timeAxis.getMinStartVisibleTime(), Math.min(timeAxis.getMaxEndVisibleTime()-duration, startTime + timeDelta));
                    long newEndTime = Math.min(timeAxis.getMaxEndVisibleTime(), Math.max(timeAxis.getMinStartVisibleTime()+duration, endTime + timeDelta));

                    timeAxis.zoomTo(newStartTime, newEndTime);
                }
            }
        });
    }

    private void showPopup(int x, int y) {
        // Both depend on the application's selection, which changes with no axis change.
        this.zoomToFocusAction.updateEnabledState();
        this.zoomToSelectionAction.updateEnabledState();
        // A new menu is built each time, but the actions are shared, so their enabled state
        // carries into every menu.
        JPopupMenu popup = new JPopupMenu();
        popup.add(this.zoomAllAction);
        popup.add(this.zoomOutAction);
        popup.add(this.zoomInAction);
        popup.addSeparator();
        popup.add(this.zoomToFocusAction);
        popup.add(this.zoomToSelectionAction);
        popup.show(this, x, y);
    }

    /**
     * Moves the repaint listener to the new axis and builds new actions for a non-null axis; with
     * null, the previous actions stay in the fields.
     */
    public void setTimeAxis(TimeAxis timeAxis) {
        if (this.timeAxis != null) {
            this.timeAxis.removeListener(this.timeAxisListener);
        }
        
        this.timeAxis = timeAxis;

        if (this.timeAxis != null) {
            this.timeAxis.addListener(this.timeAxisListener);
            this.zoomAllAction = new ZoomAllAction(this.timeAxis);
            this.zoomOutAction = new ZoomOutAction(this.timeAxis);
            this.zoomInAction = new ZoomInAction(this.timeAxis);
            this.zoomToFocusAction = new ZoomToFocusAction(this.timeAxis);
            this.zoomToSelectionAction = new ZoomToSelectionAction(this.timeAxis);
        }
        
        this.repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(400, 18);
    }

    protected void paintComponent(Graphics g) {
        final int width = this.getWidth();
        final int height = this.getHeight();

        // The background is filled before the null check, so a view without an axis shows an empty
        // strip.
        g.setColor(new Color(245, 245, 245));
        g.fillRect(0, 0, width, height);

        if (this.timeAxis == null) {
            return;
        }

        if (this.zooming) {
            g.setColor(new Color(255, 210, 210));

            int x1 = Math.min(zoomAnchor, zoomLead);
            int x2 = Math.max(zoomAnchor, zoomLead);
            g.fillRect(x1, 0, x2-x1, height);
        }

        // Tick spacing is the first candidate, in milliseconds scaled by Interval.NS_PER_MS, that
        // puts ticks at least 10 pixels apart, else the last one. E.g. a window of 10 000 ms in
        // axis units at width 1000 puts 100 ms at 10 pixels.
        long[] possibleIntraTickTimesMs = {100, 1000, 5*1000, 10*1000, 15*1000, 30*1000, 60*1000, 5*60*1000, 10*60*1000, 15*60*1000, 30*60*1000};
        long intraTickTimeMs;
        intraTickTimeMs = possibleIntraTickTimesMs[possibleIntraTickTimesMs.length-1];
        for (int i=0; i<possibleIntraTickTimesMs.length; i++) {
            int intraTickPixels = this.timeAxis.pixelsForTime(possibleIntraTickTimesMs[i]*Interval.NS_PER_MS, width);
            if (intraTickPixels >= 10) {
                intraTickTimeMs = possibleIntraTickTimesMs[i];
                break;
            }
        }

        // Labels use the same candidates with a 40-pixel minimum, so in that example 100 ms gives
        // 10 pixels and 1 s, at 100 pixels, is chosen.
        long[] possibleIntraLabelTimesMs = {100, 1000, 5*1000, 10*1000, 15*1000, 30*1000, 60*1000, 5*60*1000, 10*60*1000, 15*60*1000, 30*60*1000};
        long intraLabelTimeMs;
        intraLabelTimeMs = possibleIntraLabelTimesMs[possibleIntraLabelTimesMs.length-1];
        for (int i=0; i<possibleIntraLabelTimesMs.length; i++) {
            int intraLabelPixels = this.timeAxis.pixelsForTime(possibleIntraLabelTimesMs[i]*Interval.NS_PER_MS, width);
            if (intraLabelPixels >= 40) {
                intraLabelTimeMs = possibleIntraLabelTimesMs[i];
                break;
            }
        }

        g.setColor(new Color(220, 220, 220));
        // A small arrow at each edge shows that more of the full range lies beyond the window on
        // that side.
        if (this.timeAxis.getMinStartVisibleTime() < this.timeAxis.getStartVisibleTime()) {
            g.drawLine(1+3, 5+1, 1+4, 5+1);
            g.drawLine(1+2, 5+2, 1+4, 5+2);
            g.drawLine(1+1, 5+3, 1+4, 5+3);
            g.drawLine(1+0, 5+4, 1+4, 5+4);
            g.drawLine(1+1, 5+5, 1+4, 5+5);
            g.drawLine(1+2, 5+6, 1+4, 5+6);
            g.drawLine(1+3, 5+7, 1+4, 5+7);
        }
        if (this.timeAxis.getMaxEndVisibleTime() > this.timeAxis.getEndVisibleTime()) {
            g.drawLine(this.getWidth()-1-3, 5+1, this.getWidth()-1-4, 5+1);
            g.drawLine(this.getWidth()-1-2, 5+2, this.getWidth()-1-4, 5+2);
            g.drawLine(this.getWidth()-1-1, 5+3, this.getWidth()-1-4, 5+3);
            g.drawLine(this.getWidth()-1-0, 5+4, this.getWidth()-1-4, 5+4);
            g.drawLine(this.getWidth()-1-1, 5+5, this.getWidth()-1-4, 5+5);
            g.drawLine(this.getWidth()-1-2, 5+6, this.getWidth()-1-4, 5+6);
            g.drawLine(this.getWidth()-1-3, 5+7, this.getWidth()-1-4, 5+7);
        }

        g.setColor(Color.GRAY);
        // Marks run from zeroTime to the end of the full range, not just the window; columns
        // outside the component are clipped by Graphics.
        for (long time = this.timeAxis.getZeroTime(); time < this.timeAxis.getMaxEndVisibleTime(); time += intraTickTimeMs * Interval.NS_PER_MS) {
            int x = this.timeAxis.timeToX(time, width);
            g.drawLine(x, 0, x, 1);
        }

        g.setColor(Color.GRAY);
        g.setFont(FONT);
        final int descent = g.getFontMetrics().getDescent();
        for (long time = this.timeAxis.getZeroTime(); time < this.timeAxis.getMaxEndVisibleTime(); time += intraLabelTimeMs * Interval.NS_PER_MS) {
            int x = this.timeAxis.timeToX(time, width);
            g.drawLine(x, 0, x, 4);

            String label;
            long zeroAdjustedTimeNs = time - this.timeAxis.getZeroTime();
            long zeroAdjustedTimeMs = zeroAdjustedTimeNs / Interval.NS_PER_MS;
            // The label format follows the spacing: minutes alone at one minute or more,
            // minutes:seconds at one second or more, else minutes:seconds.milliseconds; e.g. 90
            // 500 ms from zero reads 1, 1:30 or 1:30.500.
            if (intraLabelTimeMs >= 60*1000) { label = zeroAdjustedTimeMs/(60*1000) + ""; }
            else if (intraLabelTimeMs >= 1000) { label = zeroAdjustedTimeMs/(60*1000) + ":" + (zeroAdjustedTimeMs/1000)%60; }
            else { label = zeroAdjustedTimeMs/(60*1000) + ":" + (zeroAdjustedTimeMs/1000)%60 + "." + zeroAdjustedTimeMs%1000; }
            int labelWidth = g.getFontMetrics().stringWidth(label);
            // The label is centred on its mark, with the baseline raised by the font descent so
            // descenders stay inside the strip.
            g.drawString(label, x - labelWidth/2, height - descent);
        }
    }
}
