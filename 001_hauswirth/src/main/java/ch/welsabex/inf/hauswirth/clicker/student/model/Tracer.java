package ch.welsabex.inf.hauswirth.clicker.student.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Trace;

import java.util.ArrayList;

/**
 * Logs what a student does while answering, as (time ms, event, arguments) in order.
 */
public final class Tracer {

  private final ArrayList<Trace.Entry> entries = new ArrayList<Trace.Entry>();

  public synchronized void log(String event, String... arguments) {
    entries.add(new Trace.Entry(System.currentTimeMillis(), event, arguments == null ? new String[0] : arguments));
  }

  /**
   * A copy of the entries logged so far.
   */
  public synchronized Trace getTrace() {
    return new Trace(entries);
  }
}
