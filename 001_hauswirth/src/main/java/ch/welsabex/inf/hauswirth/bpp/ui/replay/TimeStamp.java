package ch.welsabex.inf.hauswirth.bpp.ui.replay;

/**
 * A time in ms, shown as minutes and zero-padded seconds and ms, e.g. 83500 as 1:23.500.
 */
public final class TimeStamp {

  private final long ms;

  public TimeStamp(long ms) {
    this.ms = ms;
  }

  @Override
  public String toString() {
    long abs = Math.abs(ms);
    return String.format("%s%d:%02d.%03d", ms < 0 ? "-" : "", abs / 60000, abs / 1000 % 60, abs % 1000);
  }
}
