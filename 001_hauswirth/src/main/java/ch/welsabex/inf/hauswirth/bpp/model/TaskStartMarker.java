package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Marks the start of a task in a history; it changes nothing.
 */
public final class TaskStartMarker extends Edit {

  private static final long serialVersionUID = 1L;

  private final String task;

  public TaskStartMarker(String task) {
    super(-1);
    this.task = task;
  }

  @Override
  Response apply(Model model) {
    return new Response();
  }

  public String getTask() {
    return task;
  }

  @Override
  public String toString() {
    return task;
  }
}
