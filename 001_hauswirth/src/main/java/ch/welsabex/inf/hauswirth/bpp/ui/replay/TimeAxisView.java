package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

/**
 * Shows a view of the time axis.
 * The displayed range changes in response to user actions:
 * - click: set the position
 * - mouse wheel: pan horizontally
 * - double click: zoom in, centered on the clicked time
 * - shift double click: zoom out
 */
public final class TimeAxisView extends JComponent  {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    private final History history;
    private final TimeAxis timeAxis;
    private final ReplayPosition position;

    public TimeAxisView(final History history, final TimeAxis timeAxis, final ReplayPosition position) {
	this.history = history;
	this.timeAxis = timeAxis;
	this.position = position;

	position.addListener(new Listener<ReplayPosition>() {
		public void stateChanged(ReplayPosition source) { repaint(); } });

	timeAxis.addListener(new Listener<TimeAxis>() {
		public void stateChanged(TimeAxis source) { repaint(); } });

	addMouseListener(new MouseAdapter() {
		@Override public void mousePressed(MouseEvent ev) {
		    // Every press, single or double, first moves the position to the clicked time. Zooming
		    // then centres on that new position.
		    position.set(timeAxis.xToTime(ev.getX(), getWidth()));
		    if(ev.getClickCount() == 2) {
			long startTime = timeAxis.getStartVisibleTime();
			long endTime = timeAxis.getEndVisibleTime();
			long time = position.get();
			if(ev.isShiftDown()) {
			    //
			    // Shift + double clicks zoom out.
			    //
			    long newInterval = (endTime - startTime)*2;
			    // Doubles the visible span around the clicked time, then clips each end to the
			    // history's range, so near an edge the result is narrower. Example: view 10 s–20
			    // s, click at 12 s: the new span is 20 s, giving 2 s–22 s.
			    long newStartTime = Math.max(history.getStartTime(), time - newInterval/2);
			    long newEndTime = Math.min(history.getEndTime(), time + newInterval/2);
			    timeAxis.zoomTo(newStartTime, newEndTime);
			} else {
			    //
			    // Double clicks zoom in.
			    //
			    long newInterval = (endTime - startTime)/2;
			    // Halves the span around the clicked time without clipping. Example: a 3000 ms
			    // span becomes 1500 ms, while a 2000 ms span stays as it is because 1000 is not
			    // above 1000.
			    if(newInterval > 1000) // Don't zoom below one-second intervals
				timeAxis.zoomTo(time-newInterval/2, time+newInterval/2);
			}
		    }
		} });
	
	addMouseWheelListener(new MouseWheelListener() {
	    public void mouseWheelMoved(MouseWheelEvent ev) {
		// Only unit scrolls pan the view. Block scrolls are ignored.
		if(ev.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
		    // Each wheel notch pans by five pixels' worth of time, and negative rotation pans
		    // backward.
		    int pixelDelta = ev.getWheelRotation()*5;
		    long timeDelta = timeAxis.timePerPixel(TimeAxisView.this.getWidth()) * pixelDelta;
		    long startTime = timeAxis.getStartVisibleTime();
		    long endTime = timeAxis.getEndVisibleTime();
		    long duration = endTime - startTime;				
		    // Move the view forward or backward and make sure we don't leave the time domain
		    long newStartTime = Math.max(history.getStartTime(), Math.min(history.getEndTime() - duration, startTime + timeDelta));
		    // The start is kept within [historyStart, historyEnd - duration] and the end within
		    // [historyStart + duration, historyEnd]. While the span fits in the history, its
		    // length stays unchanged.
		    long newEndTime = Math.min(history.getEndTime(), Math.max(history.getStartTime() + duration, endTime + timeDelta));
		    timeAxis.zoomTo(newStartTime, newEndTime);
		}
	    } });
    }

    /**
     * Preferred height is a fixed 18 px, which the labels are laid out against.
     */
    @Override public Dimension getPreferredSize() {
	return new Dimension(400, 18);
    }

    @Override protected void paintComponent(Graphics g) {
	// Clear the background.
	int width = getWidth();
	int height = getHeight();
	g.setColor(Color.WHITE);
	g.fillRect(0, 0, width, height);

	// Draw the axis.
	g.setColor(Color.GRAY);
	g.setFont(FONT);
	// The descent lifts the label baseline so that descenders stay inside the component.
	int descent = g.getFontMetrics().getDescent();

	// Tick positions
	long intraTickTime;
	int intraTickPixels;
	// How often to draw the ticks. Tick change levels over when 10 pixels apart.
	{
	    // Candidate spacings in milliseconds, from 100 ms up to 30 min. The first one that is at
	    // least 10 px wide on screen wins. If none is, the largest is used.
	    long[] possibleIntraTickTimes = { 100, 1000, 5*1000, 10*1000, 15*1000, 30*1000, 60*1000, 5*60*1000, 10*60*1000, 15*60*1000, 30*60*1000 };
	    intraTickTime = possibleIntraTickTimes[possibleIntraTickTimes.length-1];
	    for(int i = 0; i < possibleIntraTickTimes.length; ++i) {
		intraTickPixels = timeAxis.pixelsForTime(possibleIntraTickTimes[i], width);
		if(intraTickPixels >= 10) {
		    intraTickTime = possibleIntraTickTimes[i];
		    break;
		}
	    } }

	// How often to draw labels. Label change levels over when 40 pixels apart.
	long intraLabelTime;
	{
	    // Same candidates as the ticks, but labels need 40 px so their text does not overlap.
	    long[] possibleIntraLabelTimes = { 100, 1000, 5*1000, 10*1000, 15*1000, 30*1000, 60*1000, 5*60*1000, 10*60*1000, 15*60*1000, 30*60*1000 };
	    intraLabelTime = possibleIntraLabelTimes[possibleIntraLabelTimes.length-1];
	    for(int i = 0; i < possibleIntraLabelTimes.length; ++i) {
		intraTickPixels = timeAxis.pixelsForTime(possibleIntraLabelTimes[i], width);
		if(intraTickPixels >= 40) {
		    intraLabelTime = possibleIntraLabelTimes[i];
		    break;
		}
	    } }

	// Draw ticks.
	for(long time = 0; time < history.getEndTime(); time += intraTickTime) {
	    int x = timeAxis.timeToX(time, width);
	    g.drawLine(x, 0, x, 1);
	}

	// Draw labels.
	for(long time = 0; time < history.getEndTime(); time += intraLabelTime) {
	    int x = timeAxis.timeToX(time, width);
	    g.drawLine(x, 0, x, 4);
	    // Create label string. Depends on level.
	    String label;
	    // The label format follows the spacing level. Time 83500 ms reads "1:23.500" at 100 ms
	    // spacing, "1:23" at second spacing, and "1" at minute spacing.
	    if(intraLabelTime >= 60*1000) {
		label = (time/(60*1000)) + "";
	    } else if(intraLabelTime >= 1000) {
		label = (time/(60*1000)) + ":" + ((time/1000)%60);
	    } else {
		label = (time/(60*1000)) + ":" + ((time/1000)%60) + "." + (time%1000);
	    }
	    int labelWidth = g.getFontMetrics().stringWidth(label);
	    // The label is centred on its tick and sits on the bottom edge.
	    g.drawString(label, x - labelWidth/2, height - descent);
	}

	// Draw the position.
	int x = timeAxis.timeToX(position.get(), width);
	g.setColor(Color.BLACK);
	g.drawLine(x, 0, x, height);
    }
}
