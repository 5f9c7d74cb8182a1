package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.Serializable;

/**
 * An edit with its time stamp, in ms since the start of the recording.
 */
public final class HistoryEntry implements Serializable {

  private static final long serialVersionUID = 1L;

  private final long timeStamp;
  private final Edit edit;

  public HistoryEntry(long timeStamp, Edit edit) {
    this.timeStamp = timeStamp;
    this.edit = edit;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public Edit getEdit() {
    return edit;
  }
}
