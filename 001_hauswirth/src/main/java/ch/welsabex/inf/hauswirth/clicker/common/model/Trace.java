package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a student did while answering: the logged entries, each a time (ms), an event and its
 * arguments.
 */
public final class Trace implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * One logged event.
   */
  public static final class Entry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long time;
    private final String event;
    private final String[] arguments;

    public Entry(long time, String event, String[] arguments) {
      this.time = time;
      this.event = event;
      this.arguments = arguments.clone();
    }

    @Override
    public String toString() {
      return time + " " + event + " " + Arrays.toString(arguments);
    }
  }

  private final List<Entry> entries;

  public Trace(List<Entry> entries) {
    this.entries = new ArrayList<Entry>(entries);
  }
}
