package ch.welsabex.inf.hauswirth.bpp.model;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a recording: each logged edit goes at once, with its time stamp, to a file that
 * History.load reads back. The file is a Java object stream of HistoryEntry objects. Stamps are
 * the ms since this manager was made, each at least one more than the one before. Errors are
 * printed to stderr.
 */
public final class HistoryManager {

  private final long startTime;
  private final File file;
  private ObjectOutputStream out;
  private long lastStamp = -1;

  /**
   * With true, starts a new file in the working directory, named after the start time
   * (yyyy-MM-dd_HH-mm-ss-SSS.history), and prints its path; with false, writes no file and only
   * discards what is logged.
   */
  public HistoryManager(boolean writeFile) {
    startTime = System.currentTimeMillis();
    if (writeFile) {
      file = new File(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date(startTime)) + ".history")
          .getAbsoluteFile();
      System.out.println(file.getPath());
      try {
        out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        out.flush();
      } catch (IOException ex) {
        System.err.println("Cannot write history " + file + ": " + ex);
      }
    } else {
      file = null;
    }
  }

  public File getFile() {
    return file;
  }

  public synchronized void log(Edit edit) {
    long stamp = Math.max(System.currentTimeMillis() - startTime, lastStamp + 1);
    lastStamp = stamp;
    if (out != null) {
      try {
        out.writeObject(new HistoryEntry(stamp, edit));
        out.flush();
      } catch (IOException ex) {
        System.err.println("Cannot write history " + file + ": " + ex);
      }
    }
  }

  public synchronized void close() {
    if (out != null) {
      try {
        out.close();
      } catch (IOException ex) {
        System.err.println("Cannot close history " + file + ": " + ex);
      }
      out = null;
    }
  }
}
