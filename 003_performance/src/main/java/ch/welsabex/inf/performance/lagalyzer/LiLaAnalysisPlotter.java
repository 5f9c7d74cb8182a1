/*
 * Turns a tree of measurement files into an R script printed on standard output. Lines starting
 * with # are R comments; the rest are R calls that read each table and draw ecdf or line plots
 * into PDF files placed in the scanned folder. main stores the root path in topDir, then runs
 * LatencyProfilerBest twice, once for Time and once for Fraction. Each Plotter's handle opens a
 * pdf device, calls traverse, which walks folders in sorted order and calls plot for every file
 * ending with the plotter's suffix, and then closes the device. The comparison plotters collect
 * legend entries across plot calls and emit the legend once the folder that sorts last has been
 * drawn.
 */
package ch.welsabex.inf.performance.lagalyzer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LiLaAnalysisPlotter {
  /**
   * Root folder from the command line, set by main before any plotter runs. Every plot method
   * removes it from file paths, so patterns and titles see paths relative to it, e.g.
   * /Eclipse/Core2Duo/Filtering/10000000/...
   */
  private static String topDir;

  /**
   * Expects the root folder as args[0]; with no argument, args[0] throws
   * ArrayIndexOutOfBoundsException. A missing path prints a message and exits with status 1. An
   * existing plain file prints only the scanning line and produces no plots.
   */
  public static void main(final String[] args) throws IOException {
    System.out.println("# " + args[0]);
    final File file = new File(args[0]);
    if (file.exists())
      System.out.println("# scanning...");
    else {
      System.out.println("# file does not exist!");
      System.exit(1);
    }

    if (file.isDirectory()) {
      // Must be set before the handle calls, since each plot method strips it from the paths it
      // matches.
      topDir = file.getPath();
      // Each run writes its own PDF in the root folder, LatencyProfilerBestTime.pdf and
      // LatencyProfilerBestFraction.pdf, because the type is part of the plot name.
      new LatencyProfilerBest("Time").handle(file);
      new LatencyProfilerBest("Fraction").handle(file);
    }
  }

  /**
   * Overlays, per application, one latency-profiler curve per hardware folder, using only runs
   * under Filtering/10000000. Entries are appended to the four legend lists in traversal order and
   * flushed when the Pentium4 curve is drawn, so one legend is drawn per application.
   */
  private static class LatencyProfilerBest extends Plotter {
    /**
     * Group 1 is the application and group 2 the hardware. The path must be relative to topDir and
     * use '/' separators, and [^/]* keeps each group to one folder level.
     */
    private static final Pattern PATTERN = Pattern.compile("/([^/]*)/([^/]*)/Filtering/10000000/.*");
    private final String type;
    /**
     * The four lists run in parallel: index i of each holds the label, line type, width and colour
     * of the i-th curve drawn since the last legend, already written as R literals.
     */
    private ArrayList<String> legendLabels;
    private ArrayList<String> legendLtys;
    private ArrayList<String> legendLwds;
    private ArrayList<String> legendCols;

    public LatencyProfilerBest(final String type) {
      // The type is appended to the plot name and so to the PDF name. Only the exact string
      // Fraction selects the fraction formula; any other value gives the milliseconds one.
      super("LatencyProfilerBest" + type, "-output.perturbation.txt");
      this.type = type;

      this.legendLabels = new ArrayList<String>();
      this.legendLtys = new ArrayList<String>();
      this.legendLwds = new ArrayList<String>();
      this.legendCols = new ArrayList<String>();
    }

    @Override
    public void handle(final File dir) throws IOException {
      // Replaces the default device with a 5 by 3 inch page; par(mai=...) sets the inner margins
      // in inches (bottom, left, top, right) so the axis labels fit.
      System.out.println("pdf(width=5, height=3, file=\"" + new File(dir, getPlotName() + ".pdf") + "\")");
      System.out.println("par(mai=c(0.8,0.8,0.1,0.1))");
      traverse(dir);
      System.out.println("dev.off()");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      // String.replace removes the topDir text from the path, leaving the leading separator that
      // the pattern requires.
      final String line = file.getPath().replace(topDir, "");
      final Matcher matcher = PATTERN.matcher(line);
      // Files outside Filtering/10000000, or otherwise not matching, produce no output at all.
      if (matcher.matches()) {
        final String app = matcher.group(1);
        final String hw = matcher.group(2);

        // Lines starting with # are R comments, so this trace does not change what the script
        // does.
        System.out.println("# app hw: " + app + " " + hw);

        // R variable for this table, e.g. app Eclipse and hw Core2Duo give sEclipseCore2Duo, so
        // each file keeps its own table in the script.
        final String tabName = "s" + app + hw;
        // The second positional argument of read.table is header, so T makes the first line the
        // column names used below.
        System.out.println(tabName + "=read.table(\"" + file.getPath() + "\", T)");

        final String label;
        final String lty;
        final String lwd;
        final String col;
        final String add;

        // Both branches assign the same values; only the hardware folder chooses the curve.
        // Core2Duo sorts before CoreDuo and Pentium4, so it alone omits add=T and starts a new
        // plot, while CoreDuo (red) and any other hardware (black) are drawn over it.
        if (app.equals("Eclipse")) {
          lty = "1";

          if (hw.equals("Core2Duo")) {
            add = "";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"blue\"";
          } else if (hw.equals("CoreDuo")) {
            add = ", add=T";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"red\"";
          } else {
            add = ", add=T";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"black\"";
          }
        } else {
          lty = "1";

          if (hw.equals("Core2Duo")) {
            add = "";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"blue\"";
          } else if (hw.equals("CoreDuo")) {
            add = ", add=T";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"red\"";
          } else {
            add = ", add=T";
            label = "\"" + hw + "\"";
            lwd = "1";
            col = "\"black\"";
          }
        }

        // Recorded in traversal order; the legend below picks entries by index and relies on that
        // order.
        this.legendLabels.add(label);
        this.legendLtys.add(lty);
        this.legendLwds.add(lwd);
        this.legendCols.add(col);

        final String legendTitle = app;

        // The parameters are overwritten so the plot has an empty main title and subtitle; the
        // legend title carries the application instead.
        title = "";
        subTitle = "";

        // R subset that keeps only episodes longer than 10,000,000 ns, i.e. 10 ms. The same subset
        // is applied to every column so the vectors stay aligned.
        final String cond = "[" + tabName + "$InclusiveNs>10000000]";
        final String formula;

        // Fraction is profiler samples over all samples per episode. Time scales that fraction by
        // the episode length and divides by 1,000,000 to get ms. Example: 20 of 100 samples at
        // InclusiveNs 50,000,000 gives 0.2 for Fraction and 0.2*50,000,000/1,000,000 = 10 ms for
        // Time.
        if (this.type.equals("Fraction"))
          formula = tabName + "$InProfilerSamples" + cond + "/" + tabName + "$Samples" + cond;
        else
          formula = tabName + "$InProfilerSamples" + cond + "/" + tabName + "$Samples" + cond + "*" + tabName
              + "$InclusiveNs" + cond + "/1000000";

        // Fractions fit in 0..1; times are cut at 100 ms, so longer values fall off the right
        // edge.
        final String xlim = this.type.equals("Fraction") ? "c(0,1)" : "c(0,100)";
        final String xlab =
            this.type.equals("Fraction")
                ? "\"fraction of time in latency profiler or instrumenting per episode\""
                : "\"ms in latency profiler or instrumenting per episode\"";

        // verticals=T with do.points=F draws the ecdf as a connected step line. add is empty for
        // the first curve and ", add=T" for the rest, which overlays them on one set of axes.
        System.out.println("plot(ecdf(" + formula + "), xlim=" + xlim + ", ylim=c(0,1), main=\""
            + title + "\", sub=\""
            + subTitle + "\", xlab=" + xlab
            + ", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
            + " col.hor=" + col + ", col.vert=" + col + ", lwd=" + lwd + ", lty=" + lty + add + ")");

        // Pentium4 sorts last of the three hardware folders, so reaching it means all curves for
        // this application are drawn. idx {2,1,0} reverses the entries: collected as Core2Duo,
        // CoreDuo, Pentium4, the legend lists Pentium4, CoreDuo, Core2Duo. With fewer than three
        // entries collected, list.get throws IndexOutOfBoundsException.
        if (hw.equals("Pentium4")) {
          final int[] idx = new int[] { 2, 1, 0 };

          final String legendLabelString = join(idx, this.legendLabels);
          final String legendLtyString = join(idx, this.legendLtys);
          final String legendLwdString = join(idx, this.legendLwds);
          final String legendColString = join(idx, this.legendCols);

          System.out.println("legend(x=\"bottomright\", title=\"" + legendTitle + "\", " + legendLabelString
              + ", lty=" + legendLtyString
              + ", lwd=" + legendLwdString + ", col=" + legendColString + ")");

          // Clearing resets the lists so the next application's curves start again at index 0.
          this.legendLabels.clear();
          this.legendLtys.clear();
          this.legendLwds.clear();
          this.legendCols.clear();
        }

      }
    }
  }

  /**
   * Compares filtering thresholds for one application and hardware pair: one overlaid curve per
   * numeric folder under Filtering, with a legend once the largest threshold has been drawn.
   */
  private static class LatencyProfilerComp extends Plotter {
    /**
     * Group 3 is the threshold folder name, made only of digits.
     */
    private static final Pattern PATTERN = Pattern.compile("/([^/]*)/([^/]*)/Filtering/([0-9]*)/.*");
    private final String type;
    private ArrayList<String> legendLabels;
    private ArrayList<String> legendLtys;
    private ArrayList<String> legendLwds;
    private ArrayList<String> legendCols;

    public LatencyProfilerComp(final String type) {
      super("LatencyProfilerComp" + type, "-output.perturbation.txt");
      this.type = type;

      this.legendLabels = new ArrayList<String>();
      this.legendLtys = new ArrayList<String>();
      this.legendLwds = new ArrayList<String>();
      this.legendCols = new ArrayList<String>();
    }

    @Override
    public void handle(final File dir) throws IOException {
      System.out.println("pdf(width=5, height=3, file=\"" + new File(dir, getPlotName() + ".pdf") + "\")");
      System.out.println("par(mai=c(0.8,0.8,0.1,0.1))");
      traverse(dir);
      System.out.println("dev.off()");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      final String line = file.getPath().replace(topDir, "");
      final Matcher matcher = PATTERN.matcher(line);
      if (matcher.matches()) {
        final String app = matcher.group(1);
        final String hw = matcher.group(2);
        final String thd = matcher.group(3);

        System.out.println("# app hw thd: " + app + " " + hw + " " + thd);

        // Adding the threshold keeps each table distinct, e.g. sEclipseCore2Duo100000.
        final String tabName = "s" + app + hw + thd;
        System.out.println(tabName + "=read.table(\"" + file.getPath() + "\", T)");

        final String label;
        final String lty;
        final String lwd;
        final String col;
        final String add;

        // Thresholds are in ns: 10000 is 10 us, 100000 is 100 us and 1000000 is 1 ms. Any other
        // value, including 10000000, takes the last branch labelled 10ms. Only 0 starts a new
        // plot; as strings, 0 sorts before 10000, 100000, 1000000 and 10000000, so it is drawn
        // first.
        if (thd.equals("0")) {
          lty = "1";
          add = "";
          label = "\"0\"";
          lwd = "1";
          col = "\"black\"";
        } else if (thd.equals("10000")) {
          lty = "1";
          add = ", add=T";
          label = "\"10us\"";
          lwd = "1";
          col = "\"blue\"";
        } else if (thd.equals("100000")) {
          lty = "1";
          add = ", add=T";
          label = "\"100us\"";
          lwd = "1";
          col = "\"green\"";
        } else if (thd.equals("1000000")) {
          lty = "1";
          add = ", add=T";
          label = "\"1ms\"";
          lwd = "1";
          col = "\"magenta\"";
        } else {
          lty = "1";
          add = ", add=T";
          label = "\"10ms\"";
          lwd = "1";
          col = "\"red\"";
        }

        this.legendLabels.add(label);
        this.legendLtys.add(lty);
        this.legendLwds.add(lwd);
        this.legendCols.add(col);

        // The legend title names both application and hardware, since each pair gets its own set
        // of curves.
        final String legendTitle = app + " on " + hw;

        title = "";
        subTitle = "";

        // Same 10 ms episode filter as LatencyProfilerBest, applied to every column.
        final String cond = "[" + tabName + "$InclusiveNs>10000000]";
        final String formula;

        if (this.type.equals("Fraction"))
          formula = tabName + "$InProfilerSamples" + cond + "/" + tabName + "$Samples" + cond;
        else
          formula = tabName + "$InProfilerSamples" + cond + "/" + tabName + "$Samples" + cond + "*" + tabName
              + "$InclusiveNs" + cond + "/1000000";

        final String xlim = this.type.equals("Fraction") ? "c(0,1)" : "c(0,100)";
        final String xlab =
            this.type.equals("Fraction")
                ? "\"fraction of time in latency profiler or instrumenting per episode\""
                : "\"ms in latency profiler or instrumenting per episode\"";

        System.out.println("plot(ecdf(" + formula + "), xlim=" + xlim + ", ylim=c(0,1), main=\"" + title
            + "\", sub=\""
            + subTitle + "\", xlab=" + xlab
            + ", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
            + " col.hor=" + col + ", col.vert=" + col + ", lwd=" + lwd + ", lty=" + lty + add + ")");

        // 10000000 is the last threshold in sort order. idx {4,3,2,1,0} lists the five entries
        // from 10ms down to 0, so five entries must have been collected since the last reset,
        // otherwise list.get throws.
        if (thd.equals("10000000")) {
          final int[] idx = new int[] { 4, 3, 2, 1, 0 };

          final String legendLabelString = join(idx, this.legendLabels);
          final String legendLtyString = join(idx, this.legendLtys);
          final String legendLwdString = join(idx, this.legendLwds);
          final String legendColString = join(idx, this.legendCols);

          System.out.println("legend(x=\"bottomright\", title=\"" + legendTitle + "\", " + legendLabelString
              + ", lty=" + legendLtyString
              + ", lwd=" + legendLwdString + ", col=" + legendColString + ")");

          this.legendLabels.clear();
          this.legendLtys.clear();
          this.legendLwds.clear();
          this.legendCols.clear();
        }

      }
    }
  }

  /**
   * Compares sampling settings: folder names under Sampling combine a stack depth, Full or One,
   * with a frequency, Half, Default or Double.
   */
  private static class SamplingProfilerComp extends Plotter {
    /**
     * Group 3 is the depth and group 4 the frequency, both read from one folder name, e.g.
     * FullHalf gives Full and Half.
     */
    private static final Pattern PATTERN = Pattern
        .compile("/([^/]*)/([^/]*)/Sampling/((?:Full)|(?:One))((?:Half)|(?:Default)|(?:Double))/.*");
    private final String type;
    private ArrayList<String> legendLabels;
    private ArrayList<String> legendLtys;
    private ArrayList<String> legendLwds;
    private ArrayList<String> legendCols;

    public SamplingProfilerComp(final String type) {
      super("SamplingProfilerComp" + type, "-output.perturbation.txt");
      this.type = type;

      this.legendLabels = new ArrayList<String>();
      this.legendLtys = new ArrayList<String>();
      this.legendLwds = new ArrayList<String>();
      this.legendCols = new ArrayList<String>();
    }

    @Override
    public void handle(final File dir) throws IOException {
      System.out.println("pdf(width=5, height=3, file=\"" + new File(dir, getPlotName() + ".pdf") + "\")");
      System.out.println("par(mai=c(0.8,0.8,0.1,0.1))");
      traverse(dir);
      System.out.println("dev.off()");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      final String line = file.getPath().replace(topDir, "");
      final Matcher matcher = PATTERN.matcher(line);
      if (matcher.matches()) {
        final String app = matcher.group(1);
        final String hw = matcher.group(2);
        final String depth = matcher.group(3);
        final String freq = matcher.group(4);

        System.out.println("# app hw depth freq: " + app + " " + hw + " " + depth + " " + freq);

        final String tabName = "s" + app + hw + depth + freq;
        System.out.println(tabName + "=read.table(\"" + file.getPath() + "\", T)");

        final String label;
        final String lty;
        final String lwd;
        final String col;
        final String add;

        // For Full, the frequency sets label and width: Half is 50 Hz with width 1, Default 100 Hz
        // with width 2, Double 200 Hz with width 3, all red. FullDefault is the first Sampling
        // folder in sort order, so Default alone starts the plot. Any One folder is drawn black as
        // One - 100 Hz, whatever its frequency part.
        if (depth.equals("Full")) {
          add = freq.equals("Default") ? "" : ", add=T";
          label = freq.equals("Half") ? "\"Full - 50 Hz\"" : freq.equals("Default") ? "\"Full - 100 Hz\""
              : "\"Full - 200 Hz\"";
          lty = freq.equals("Half") ? "1" : freq.equals("Default") ? "1" : "1";
          lwd = freq.equals("Half") ? "1" : freq.equals("Default") ? "2" : "3";
          col = freq.equals("Half") ? "\"red\"" : freq.equals("Default") ? "\"red\"" : "\"red\"";
        } else {
          add = ", add=T";
          label = "\"One - 100 Hz\"";
          lty = "1";
          lwd = "1";
          col = "\"black\"";
        }

        this.legendLabels.add(label);
        this.legendLtys.add(lty);
        this.legendLwds.add(lwd);
        this.legendCols.add(col);

        final String legendTitle = app + " on " + hw;

        title = "";
        subTitle = "";

        final String formula;

        // Sampling time is read directly from SpentSamplingNs, so no sample ratio is needed:
        // Fraction divides by the episode length, Time converts ns to ms. No 10 ms episode filter
        // is applied here.
        if (this.type.equals("Fraction"))
          formula = tabName + "$SpentSamplingNs/" + tabName + "$InclusiveNs";
        else
          formula = tabName + "$SpentSamplingNs/1000000";

        // Times are cut at 20 ms.
        final String xlim = this.type.equals("Fraction") ? "c(0,1)" : "c(0,20)";
        final String xlab =
            this.type.equals("Fraction") ? "\"fraction of time in sampling profiler per episode\""
                : "\"ms in sampling profiler per episode\"";

        System.out.println("plot(ecdf(" + formula + "), xlim=" + xlim + ", ylim=c(0,1), main=\"" + title
            + "\", sub=\""
            + subTitle + "\", xlab=" + xlab
            + ", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
            + " col.hor=" + col + ", col.vert=" + col + ", lwd=" + lwd + ", lty=" + lty + add + ")");

        // One folders sort after all Full folders, so the legend is emitted there. Collected as
        // Full 100 Hz, Full 200 Hz, Full 50 Hz, One, the order {2,0,1,3} lists 50, 100 and 200 Hz
        // and then One. Four entries must have been collected since the last reset.
        if (depth.equals("One")) {
          final int[] idx = new int[] { 2, 0, 1, 3 };

          final String legendLabelString = join(idx, this.legendLabels);
          final String legendLtyString = join(idx, this.legendLtys);
          final String legendLwdString = join(idx, this.legendLwds);
          final String legendColString = join(idx, this.legendCols);

          System.out.println("legend(x=\"bottomright\", title=\"" + legendTitle + "\", " + legendLabelString
              + ", lty=" + legendLtyString
              + ", lwd=" + legendLwdString + ", col=" + legendColString + ")");

          this.legendLabels.clear();
          this.legendLtys.clear();
          this.legendLwds.clear();
          this.legendCols.clear();
        }

      }
    }
  }

  /**
   * Prints a tab-separated table instead of R code: one row per matching file with application,
   * hardware, threshold and the file's size in bytes.
   */
  private static class TraceSize extends Plotter {
    private static final Pattern PATTERN = Pattern.compile("/([^/]*)/([^/]*)/Filtering/([0-9]+)/.*");

    public TraceSize() {
      // endsWith needs the exact ending, so the suffix -output.txt does not match the
      // -output.perturbation.txt files the other plotters read.
      super("TraceSize", "-output.txt");
    }

    @Override
    public void handle(final File dir) throws IOException {
      // handle is overridden without pdf or dev.off, so only the header and the rows reach
      // standard output.
      System.out.println("Application\tHardware\tThreshold\tSize");
      traverse(dir);
    }

    @Override
    protected void plot(final File file, final String title, final String subTitle) {
      final String line = file.getPath().replace(topDir, "");
      final Matcher matcher = PATTERN.matcher(line);
      if (matcher.matches()) {
        final String app = matcher.group(1);
        final String hw = matcher.group(2);
        final String thd = matcher.group(3);

        // File.length gives the size in bytes; title and subTitle are not used.
        System.out.println(app + "\t" + hw + "\t" + thd + "\t" + file.length());
      }
    }
  }

  /**
   * Compares cache configurations Dc, DcIc and None by time spent instrumenting per episode,
   * overlaid for each application and hardware pair.
   */
  private static class InstrumentingComp extends Plotter {
    private static final Pattern PATTERN = Pattern.compile("/([^/]*)/([^/]*)/Cache/((?:DcIc)|(?:Dc)|(?:None))/.*");
    private final String type;
    private ArrayList<String> legendLabels;
    private ArrayList<String> legendLtys;
    private ArrayList<String> legendLwds;
    private ArrayList<String> legendCols;

    public InstrumentingComp(final String type) {
      super("InstrumentingComp" + type, "-output.perturbation.txt");
      this.type = type;

      this.legendLabels = new ArrayList<String>();
      this.legendLtys = new ArrayList<String>();
      this.legendLwds = new ArrayList<String>();
      this.legendCols = new ArrayList<String>();
    }

    @Override
    public void handle(final File dir) throws IOException {
      System.out.println("pdf(width=5, height=3, file=\"" + new File(dir, getPlotName() + ".pdf") + "\")");
      System.out.println("par(mai=c(0.8,0.8,0.1,0.1))");
      traverse(dir);
      System.out.println("dev.off()");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      final String line = file.getPath().replace(topDir, "");
      final Matcher matcher = PATTERN.matcher(line);
      if (matcher.matches()) {
        final String app = matcher.group(1);
        final String hw = matcher.group(2);
        final String config = matcher.group(3);

        System.out.println("# app hw config: " + app + " " + hw + " " + config);

        final String tabName = "s" + app + hw + config;
        System.out.println(tabName + "=read.table(\"" + file.getPath() + "\", T)");

        final String label;
        final String lty;
        final String lwd;
        final String col;
        final String add;

        // Dc sorts before DcIc and None, so it alone starts the plot. Styles: Dc is Incremental,
        // black, width 2; DcIc is Incremental+Persistent, green, width 3; None is unoptimized,
        // red, width 1.
        add = config.equals("Dc") ? "" : ", add=T";
        label =
            config.equals("Dc") ? "\"Incremental\"" : config.equals("DcIc") ? "\"Incremental+Persistent\""
                : "\"unoptimized\"";
        lty = config.equals("Dc") ? "1" : config.equals("DcIc") ? "1" : "1";
        lwd = config.equals("Dc") ? "2" : config.equals("DcIc") ? "3" : "1";
        col = config.equals("Dc") ? "\"black\"" : config.equals("DcIc") ? "\"green\"" : "\"red\"";

        this.legendLabels.add(label);
        this.legendLtys.add(lty);
        this.legendLwds.add(lwd);
        this.legendCols.add(col);

        final String legendTitle = app + " on " + hw;

        title = "";
        subTitle = "";

        final String formula;

        // InclusiveInstrNs is the instrumenting time in ns: Fraction divides it by the episode
        // length, Time converts it to ms.
        if (this.type.equals("Fraction"))
          formula = tabName + "$InclusiveInstrNs/" + tabName + "$InclusiveNs";
        else
          formula = tabName + "$InclusiveInstrNs/1000000";

        final String xlim = this.type.equals("Fraction") ? "c(0,1)" : "c(0,100)";
        final String xlab =
            this.type.equals("Fraction") ? "\"fraction of time spent instrumenting per episode\""
                : "\"ms spent instrumenting per episode\"";

        System.out.println("plot(ecdf(" + formula + "), xlim=" + xlim + ", ylim=c(0,1), main=\"" + title
            + "\", sub=\""
            + subTitle + "\", xlab=" + xlab
            + ", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
            + " col.hor=" + col + ", col.vert=" + col + ", lwd=" + lwd + ", lty=" + lty + add + ")");

        // None is last in sort order. Collected as Incremental, Incremental+Persistent,
        // unoptimized, idx {1,0,2} lists Incremental+Persistent first, then Incremental, then
        // unoptimized.
        if (config.equals("None")) {
          final int[] idx = new int[] { 1, 0, 2 };

          final String legendLabelString = join(idx, this.legendLabels);
          final String legendLtyString = join(idx, this.legendLtys);
          final String legendLwdString = join(idx, this.legendLwds);
          final String legendColString = join(idx, this.legendCols);

          System.out.println("legend(x=\"bottomright\", title=\"" + legendTitle + "\", " + legendLabelString
              + ", lty=" + legendLtyString
              + ", lwd=" + legendLwdString + ", col=" + legendColString + ")");

          this.legendLabels.clear();
          this.legendLtys.clear();
          this.legendLwds.clear();
          this.legendCols.clear();
        }

      }
    }
  }

  /**
   * Builds an R vector literal from the list entries at the positions in idx, in idx order.
   * Example: idx {2,1,0} over "Core2Duo", "CoreDuo", "Pentium4" gives
   * c("Pentium4","CoreDuo","Core2Duo"). An index outside the list throws
   * IndexOutOfBoundsException; an empty idx gives c().
   */
  private static String join(final int[] idx, final ArrayList<String> list) {
    final StringBuffer sb = new StringBuffer("c(");
    for (int i = 0; i < idx.length; ++i) {
      final String word = list.get(idx[i]);
      sb.append(word);
      // The separator test uses idx.length, since the list may hold more entries than idx picks.
      if (i < idx.length - 1)
        sb.append(",");
    }
    return sb.append(")").toString();
  }

  /**
   * Same R vector literal, but over every entry in list order; an empty list gives c(). Entries
   * are appended unchanged, so they must already be R literals.
   */
  private static String join(final ArrayList<String> list) {
    final StringBuffer sb = new StringBuffer("c(");
    for (int i = 0; i < list.size(); ++i) {
      final String word = list.get(i);
      sb.append(word);
      if (i < list.size() - 1)
        sb.append(",");
    }
    return sb.append(")").toString();
  }

  /**
   * This and the single-file plotters below keep the default handle: every matching file becomes
   * its own page in one PDF, titled by its folder path relative to topDir and subtitled by its
   * file name without the suffix.
   */
  private static class InstrumentingFraction extends Plotter {
    public InstrumentingFraction() {
      super("InstrumentingFraction", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      // Each file reuses the R variable s, so a table stays available only until the next file is
      // read.
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Share of each episode spent instrumenting, drawn in red on 0..1.
      System.out.println("plot(ecdf(s$InclusiveInstrNs/s$InclusiveNs), xlim=c(0,1), main=\"" + title + "\", sub=\""
          + subTitle
          + "\", xlab=\"fraction of time spent instrumenting per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
          + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  private static class InstrumentingTime extends Plotter {
    public InstrumentingTime() {
      super("InstrumentingTime", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Instrumenting time in ms, InclusiveInstrNs divided by 1,000,000, shown up to 100 ms.
      System.out
          .println("plot(ecdf(s$InclusiveInstrNs/1000000), xlim=c(0,100), main=\"" + title + "\", sub=\"" + subTitle
              + "\", xlab=\"ms spent instrumenting per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
              + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  private static class SamplingProfilerFraction extends Plotter {
    public SamplingProfilerFraction() {
      super("SamplingProfilerFraction", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Share of each episode spent in the sampling profiler.
      System.out.println(
          "plot(ecdf(s$SpentSamplingNs/s$InclusiveNs), xlim=c(0,1), main=\"" + title + "\", sub=\"" + subTitle
              + "\", xlab=\"fraction of time in sampling profiler per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
              + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  private static class SamplingProfilerTime extends Plotter {
    public SamplingProfilerTime() {
      super("SamplingProfilerTime", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Sampling time converted from ns to ms; unlike SamplingProfilerComp, this axis runs to 100
      // ms.
      System.out
          .println("plot(ecdf(s$SpentSamplingNs/1000000), xlim=c(0,100), main=\"" + title + "\", sub=\"" + subTitle
              + "\", xlab=\"ms in sampling profiler per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
              + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  private static class LatencyProfilerFraction extends Plotter {
    public LatencyProfilerFraction() {
      super("LatencyProfilerFraction", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Same fraction the latency comparison plotters use, but with no 10 ms episode filter.
      System.out.println("plot(ecdf(s$InProfilerSamples/s$Samples), xlim=c(0,1), main=\"" + title + "\", sub=\""
          + subTitle
          + "\", xlab=\"fraction of time in latency profiler or instrumenting per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
          + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  private static class LatencyProfilerTime extends Plotter {
    public LatencyProfilerTime() {
      super("LatencyProfilerTime", "-output.perturbation.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Time estimate: sample fraction times episode length, converted to ms.
      System.out
          .println("plot(ecdf(s$InProfilerSamples/s$Samples*s$InclusiveNs/1000000), xlim=c(0,100), main=\"" + title
              + "\", sub=\"" + subTitle
              + "\", xlab=\"ms in latency profiler or instrumenting per episode\", ylab=\"cumulative fraction of episodes\", verticals=T, do.points=F,"
              + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
    }
  }

  /**
   * Reads per-sample duration files and shows how long each sample took.
   */
  private static class SampleCost extends Plotter {
    public SampleCost() {
      super("SampleCost", "-output.sampleDurations.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // Kept as R source, not a number: passed unquoted as sub, R evaluates it and shows the
      // median in ms as the subtitle, and the same expression places the vertical line.
      final String median = "median(s$DurationNs/1000000)";
      System.out.println("plot(ecdf(s$DurationNs/1000000), xlim=c(0,5), main=\"" + title + "\", sub="
          + median
          + ", xlab=\"cost/sample [ms]\", ylab=\"cumulative fraction of samples\", verticals=T, do.points=F,"
          + " col.hor=rgb(1,0,0), col.vert=rgb(1,0,0))");
      // The vertical line at the median and the horizontal line at 0.5 cross on the curve, marking
      // the median point.
      System.out.println("abline(v=" + median + ")");
      System.out.println("abline(h=0.5)");
    }
  }

  /**
   * Draws one line per file from the Latency and Count columns, on fixed axes of 0..500 ms and
   * 0..400 episodes.
   */
  private static class CLD extends Plotter {
    public CLD() {
      super("CLD", "-output.cld.txt");
    }

    @Override
    protected void plot(final File file, String title, String subTitle) {
      System.out.println("s=read.table(\"" + file.getPath() + "\", T)");
      // type="l" joins the points with a line of width 2 instead of drawing symbols.
      System.out.println("plot(s$Latency, s$Count, xlim=c(0,500), ylim=c(0, 400), main=\"" + title + "\", sub=\""
          + subTitle
          + "\", xlab=\"latency [ms]\", ylab=\"cumulative number of episodes\", col=rgb(1,0,0), type=\"l\", lwd=2)");
    }
  }

  /**
   * Base for all plotters: holds the output name and the input suffix, and sends each matching
   * file found by traverse to the subclass's plot method.
   */
  private static abstract class Plotter {
    /**
     * Becomes the PDF file name, plotName plus .pdf, in the folder passed to handle.
     */
    private final String plotName;
    /**
     * File-name suffix that selects input files; it is also removed from the name to form the
     * subtitle.
     */
    private final String inputName;

    public Plotter(final String plotName, final String inputName) {
      this.plotName = plotName;
      this.inputName = inputName;
    }

    protected final String getPlotName() {
      return this.plotName;
    }

    /**
     * Uses R's default pdf page; the overlay plotters override this to set a smaller page. Every
     * plot call between pdf and dev.off writes into this one PDF.
     */
    public void handle(final File dir) throws IOException {
      System.out.println("pdf(file=\"" + new File(dir, this.plotName + ".pdf") + "\")");
      traverse(dir);
      System.out.println("dev.off()");
    }

    /**
     * Traversal is depth-first, by name within each folder, so Core2Duo comes before CoreDuo and
     * Pentium4. That order sets the order of the curves and of the collected legend entries.
     */
    public final void traverse(final File dir) throws IOException {
      System.out.println("# Dir " + dir);
      final File[] files = dir.listFiles();
      // Arrays.sort orders File objects by their path strings; since all share this parent, the
      // names decide the order.
      Arrays.sort(files);
      for (final File file : files)
        if (file.isDirectory())
          traverse(file);
        else {
          final String name = file.getName();
          // Only files whose names end with the suffix reach plot; folders are always descended
          // into, whatever their name.
          if (name.endsWith(this.inputName))
            plot(file);
        }
    }

    private final void plot(final File file) {
      // Example: with topDir /data and file /data/Eclipse/Core2Duo/run-output.txt, removing the
      // name and then topDir leaves the title /Eclipse/Core2Duo/, and the subtitle is run.
      final String title = file.getPath().replace(file.getName(), "").replace(topDir, "");
      final String subTitle = file.getName().replace(this.inputName, "");
      plot(file, title, subTitle);
    }

    /**
     * Receives the matching file plus the derived title and subtitle; implementations print R code
     * or table rows to standard output.
     */
    protected abstract void plot(File file, String title, String subTitle);
  }
}
