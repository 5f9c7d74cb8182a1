package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * Animator class. Allows the animation of the history.
 */
public final class Animator {

  // Delay between animation frames in milliseconds.
  private static final int DEFAULT_DELAY = 40;

  // Time interval per animation frame in milliseconds.
  private static final int TIME_STEP = 400;

  private final ArrayList<Listener<Animator>> listeners;
  private final Timer timer;
  private final History history;
  private final ReplayPosition position;
  private boolean forward;

  /**
   * Constructs the animator.
   */
  public Animator(History history, ReplayPosition position) {
    this.history = history;
    this.position = position;

    listeners = new ArrayList<Listener<Animator>>();

    // Each timer tick moves the position by TIME_STEP milliseconds of history. At the default 40
    // ms delay this replays at 10 times real speed (400 / 40).
    timer = new Timer(DEFAULT_DELAY, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ev) {
        step();
      }
    });
    // The animation runs only after playForward or playBackward.
    timer.stop();

    forward = true;
  }

  /**
   * Returns true if the animator is currently playing.
   */
  public boolean isPlaying() {
    return timer.isRunning();
  }

  /**
   * Sets the delay between animation frames in milliseconds.
   */
  public void setDelay(int delay) {
    // A longer delay slows the replay. For example, 80 ms gives 5 times real speed.
    timer.setDelay(delay);
  }

  /**
   * Returns the delay between animation frames in milliseconds.
   */
  public int getDelay() {
    return timer.getDelay();
  }

  /**
   * Stops the animation.
   */
  public void stop() {
    timer.stop();
    fire();
  }

  /**
   * Starts playing forward.
   */
  public void playForward() {
    forward = true;
    timer.start();
    fire();
  }

  /**
   * Starts playing backward.
   */
  public void playBackward() {
    forward = false;
    timer.start();
    fire();
  }

  /**
   * Moves the replay position by one time step in the current direction,
   * stopping at the start or end of the history.
   */
  public void step() {
    if (forward) {
      long t = position.get() + TIME_STEP;
      // The position is clamped to the end time and the animation stops, so it never passes the
      // end. stop notifies listeners before the final position is set.
      if (t >= history.getEndTime()) {
        t = history.getEndTime();
        stop();
      }
      position.set(t);

    } else {
      long t = position.get() - TIME_STEP;
      // The position is clamped to the start time and the animation stops, so it never goes before
      // the start.
      if (t <= history.getStartTime()) {
        t = history.getStartTime();
        stop();
      }
      position.set(t);
    }
  }

  /**
   * Adds an animator listener.
   */
  public void addListener(Listener<Animator> li) {
    listeners.add(li);
  }

  /**
   * Removes an animator listener.
   */
  public void removeListener(Listener<Animator> li) {
    listeners.remove(li);
  }

  /**
   * Fires all listeners.
   */
  private void fire() {
    // Listeners hear only about start and stop. Per-tick progress is observed through the
    // ReplayPosition.
    for (Listener<Animator> li : listeners) {
      li.stateChanged(this);
    }
  }
}
