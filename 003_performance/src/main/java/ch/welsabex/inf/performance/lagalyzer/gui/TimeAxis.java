/*
 * Holds the visible window of a time line inside fixed limits and converts between times and pixel
 * columns for a given component width. The window changes through zoomTo, the two setters or
 * animatedZoomTo, and each change notifies every registered listener synchronously. animatedZoomTo
 * drives a Swing timer that first widens the window to cover both the old and the new range, then
 * narrows it onto the new one, calling zoomTo on each tick.
 */
package ch.welsabex.inf.performance.lagalyzer.gui;

import ch.welsabex.inf.performance.util.Listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

public final class TimeAxis {
    private final ArrayList<Listener<TimeAxis>> listeners;

    /**
     * Fixed at construction: zeroTime is only stored and returned, while the other two bound the
     * full range the window starts out showing.
     */
    private final long zeroTime, minStartVisibleTime, maxEndVisibleTime;
    /**
     * The current window; nothing here checks that start precedes end or that both stay within the
     * limits, so callers clamp where they need to.
     */
    private long startVisibleTime, endVisibleTime;
    /** The timer of the latest animated zoom. */
    private Timer animation;

    public TimeAxis(long zeroTime, long minStartVisibleTime, long maxEndVisibleTime) {
        this.zeroTime = zeroTime;
        this.minStartVisibleTime = minStartVisibleTime;
        this.maxEndVisibleTime = maxEndVisibleTime;
        this.listeners = new ArrayList<Listener<TimeAxis>>();
        this.startVisibleTime = minStartVisibleTime;
        this.endVisibleTime = maxEndVisibleTime;
    }

    public long getZeroTime() { return this.zeroTime; }
    public long getMinStartVisibleTime() { return this.minStartVisibleTime; }
    public long getMaxEndVisibleTime() { return this.maxEndVisibleTime; }
    public long getStartVisibleTime() { return this.startVisibleTime; }
    public long getEndVisibleTime() { return this.endVisibleTime; }

    public void zoomTo(long startVisibleTime, long endVisibleTime) {
        this.startVisibleTime = startVisibleTime;
        this.endVisibleTime = endVisibleTime;
        this.fireAxisChanged();
    }

    public void setStartVisibleTime(long startVisibleTime) {
        this.startVisibleTime = startVisibleTime;
        this.fireAxisChanged();
    }

    public void setEndVisibleTime(long endVisibleTime) {
        this.endVisibleTime = endVisibleTime;
        this.fireAxisChanged();
        
    }

    /**
     * Maps the window start to column 0 and its end to width-1; e.g. window 0..1000, width 101 and
     * time 500 give 100*500/1000 = 50. Times outside the window give columns outside 0..width-1,
     * and max(1, …) keeps an empty window from dividing by zero.
     */
    public int timeToX(long time, int width) {
        long duration = Math.max(1, this.endVisibleTime - this.startVisibleTime);
        return (int) (((width - 1) * (time - this.startVisibleTime)) / duration);
    }

    /**
     * Inverse of timeToX on the same width-1 scale, so column 50 of width 101 on window 0..1000
     * gives 500.
     */
    public long xToTime(int x, int width) {
        long duration = Math.max(1, this.endVisibleTime - this.startVisibleTime);
        return this.startVisibleTime + (x * duration) / (width - 1);
    }

    public int pixelsForTime(long time, int width) {
        long duration = Math.max(1, this.endVisibleTime - this.startVisibleTime);
        return (int) ((time * width) / duration);
    }

    /**
     * Integer division, so this is 0 when the window holds fewer time units than the width has
     * pixels.
     */
    public long timePerPixel(int width) {
        long duration = Math.max(1, this.endVisibleTime - this.startVisibleTime);
        return duration / width;
    }

    public final void animatedZoomTo(final long newStart, final long newEnd)
    {
        System.out.println("animatedZoomTo("+newStart+", "+newEnd+")");
        // A running animation is stopped, so it cannot finish after this one at its stale target.
        if (this.animation != null) {
            this.animation.stop();
        }
        final long originalStart = this.getStartVisibleTime();
        final long originalEnd = this.getEndVisibleTime();
        long originalCenter = originalStart+(originalEnd-originalStart)/2;
        System.out.println("original: "+originalStart+" "+originalCenter+" "+originalEnd);
        // The middle frame covers both the original and the target range, so the zoom goes out to
        // it and then in.
        final long midStart = Math.min(originalStart, newStart);
        final long midEnd = Math.max(originalEnd, newEnd);
        final long midCenter = midStart+(midEnd-midStart)/2;
        System.out.println("mid:      "+midStart+" "+midCenter+" "+midEnd);
        long newCenter = newStart+(newEnd-newStart)/2;
        System.out.println("new:      "+newStart+", "+newCenter+" "+newEnd);
        double outFactor = (midEnd-midStart) / (double)(originalEnd-originalStart);
        double inFactor = (midEnd-midStart) / (double)(newEnd-newStart);
        // Each phase gets 20 ticks per factor of ten in width, since log10(f*10)-1 equals
        // log10(f): a window growing 10x takes 20 ticks, 100x takes 40, and an unchanged width
        // takes 0.
        final int outSteps = (int)((Math.log10(outFactor*10)-1)*20);
        final int inSteps = (int)((Math.log10(inFactor*10)-1)*20);
        System.out.println("outFactor: "+outFactor+" outSteps: "+outSteps);        
        System.out.println("inFactor: "+inFactor+" inSteps: "+inSteps);

        // Past 1000 ticks the window jumps straight to the target instead of animating.
        if (outSteps+inSteps > 1000) {
            System.err.println("Too many steps!");
            new Exception().printStackTrace();
            this.zoomTo(newStart, newEnd);
            return;
        }
        
        // The timer fires on the Swing event dispatch thread every 10 ms or more, so 20 ticks take
        // at least 200 ms.
        final Timer timer = new Timer(10, null);
        this.animation = timer;
        timer.addActionListener(new ActionListener() {
            private int step = 0;
            
            public void actionPerformed(ActionEvent e) {
                System.out.print(step+"/"+(outSteps+inSteps));

                final long start, end;
                
                if (step < outSteps) {
                    System.out.print(" out  ");
                    double linearPosition = (double) step / (double) outSteps;
                    // Zoom-out easing: position is 0 at the first step and nears 1 at the last;
                    // halfway gives 1-log10(5.5) ≈ 0.26, so the motion starts slowly and speeds
                    // up.
                    double position = 1 - Math.log10((1-linearPosition)*9 + 1);
                    System.out.print(" lin "+linearPosition+", log "+position);
                    start = (long) (originalStart+(midStart-originalStart)*position);
                    end = (long) (originalEnd+(midEnd-originalEnd)*position);
                }
                else if (step < outSteps+inSteps) {
                    System.out.print(" in   ");
                    double linearPosition = (double) (step-outSteps) / (double) inSteps;
                    // Zoom-in easing mirrors the out phase: halfway gives log10(5.5) ≈ 0.74, so it
                    // is fast at first and slow near the target.
                    double position = Math.log10(linearPosition*9 + 1);
                    System.out.print(" lin "+linearPosition+", log "+position);
                    start = (long) (midStart+(newStart-midStart)*position);
                    end = (long) (midEnd+(newEnd-midEnd)*position);
                }
                else {
                    // This extra tick lands exactly on the target, removing the rounding left by
                    // the casts to long.
                    timer.stop();

                    System.out.print(" done ");
                    start = newStart;
                    end = newEnd;
                }

                System.out.println(start+", "+end+", len: "+(end-start));

                // Each frame is clamped to the full range widened by 3 percent per side; for
                // limits 0..1000 the margin is 30, so frames stay within -30..1030.
                long margin = (getMaxEndVisibleTime()-getMinStartVisibleTime()) * 3 / 100;
                zoomTo(Math.max(start, getMinStartVisibleTime()-margin), Math.min(end, getMaxEndVisibleTime()+margin));

                step++;
            }
        });
        timer.start();
    }

    public void addListener(Listener<TimeAxis> li) { this.listeners.add(li); }
    public void removeListener(Listener<TimeAxis> li) { this.listeners.remove(li); }
    private void fireAxisChanged() {
        for (Listener<TimeAxis> li : this.listeners) {
            li.stateChanged(this);
        }
    }
}
