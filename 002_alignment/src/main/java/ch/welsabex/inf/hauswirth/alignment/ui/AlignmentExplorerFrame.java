/*
 * Builds the main window: the user picks two time series and an algorithm, align() computes their
 * alignment, and the result is shown as a matrix with series headers plus a tabbed set of strip
 * views. All shared state lives in provider objects and one AlignmentNodeSelection, and every pane
 * gets the same instances, so one value set on a provider reaches each pane that holds it. Size
 * combo boxes only write into their IntProvider, while the series and algorithm boxes call
 * align(), which pushes new series, matrix and alignment into the providers. The constructor calls
 * align() once at the end so the window opens with a computed result.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.Alignment;
import ch.welsabex.inf.hauswirth.alignment.model.NamedTimeSeries;
import ch.welsabex.inf.hauswirth.alignment.model.TimeSeries;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.DynamicTimeWarper;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.FullUniformScaler;
import ch.welsabex.inf.hauswirth.alignment.model.aligner.WarpPath;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * Keeps its providers and combo boxes as fields so the anonymous listeners and align() can reach
 * them after construction.
 */
public final class AlignmentExplorerFrame
  extends JFrame
{

  /**
   * Receives a cost matrix only when the current alignment is a WarpPath, otherwise null.
   */
  private final MatrixProvider       matrixProvider;

  /**
   * Height of the series panes used as row and column headers of the matrix; starts at 50 and
   * follows marginSizeBox.
   */
  private final IntProvider          marginSizeProvider;

  /**
   * Size of one matrix cell, shared by the matrix, its headers and every strip pane in the tabs.
   */
  private final IntProvider          cellSizeProvider;

  private final IntProvider          gridSizeProvider;

  /**
   * Height of the strip panes in the lower tabs; the value 0 hides the whole lower panel (see the
   * listener near the end of the constructor).
   */
  private final IntProvider          stripHeightProvider;

  /**
   * Current alignment; each set also clears alignmentNodeSelection, which listens to this
   * provider.
   */
  private final AlignmentProvider      alignmentProvider;

  private final TimeSeriesProvider    horizontalTimeSeriesProvider;

  private final TimeSeriesProvider    verticalTimeSeriesProvider;

  /**
   * One selection shared by the matrix and every strip pane, so a selection made in one view shows
   * in all of them.
   */
  private final AlignmentNodeSelection alignmentNodeSelection;

  private final JToggleButton          showSizeBarButton;

  private final JComboBox              stripHeightBox;

  private final JComboBox              marginSizeBox;

  private final JComboBox              cellSizeBox;

  private final JComboBox              gridSizeBox;

  /**
   * Holds the NamedTimeSeries items passed to the constructor; align() casts its selected item
   * back to that type.
   */
  private final JComboBox              horizontalSeriesBox;

  private final JComboBox              verticalSeriesBox;

  /**
   * Its item strings are compared literally in align() to choose the aligner.
   */
  private final JComboBox              algorithmBox;

  /**
   * Shows the info text of the latest alignment.
   */
  private final JLabel                status;

  /**
   * Wires the whole window in one pass: providers, tool bars, matrix view, strip tabs, then
   * listeners, then a first align().
   */
  public AlignmentExplorerFrame(final NamedTimeSeries[] timeSeries) {
    super();

    setTitle("Alignment Explorer");
    setLayout(new BorderLayout());

    // Each initial value appears in the item list of its combo box below, so setSelectedItem finds
    // it; a value missing from the list would leave the box showing another value than the
    // provider holds.
    marginSizeProvider = new IntProvider(50);
    cellSizeProvider = new IntProvider(30);
    gridSizeProvider = new IntProvider(1);
    stripHeightProvider = new IntProvider(50);
    matrixProvider = new MatrixProvider();
    alignmentProvider = new AlignmentProvider();
    horizontalTimeSeriesProvider = new TimeSeriesProvider();
    verticalTimeSeriesProvider = new TimeSeriesProvider();
    // Built after alignmentProvider because it registers itself there to clear on every alignment
    // change.
    alignmentNodeSelection = new AlignmentNodeSelection(alignmentProvider);

    final JPanel matrixPanel = new JPanel(new BorderLayout());
    final JPanel bars = new JPanel(new BorderLayout());
    final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    {
      toolBar.add(new JLabel("Horizontal:"));
      // Both series boxes share the same array and start on its first element, so the first
      // alignment compares that series with itself.
      horizontalSeriesBox = new JComboBox(timeSeries);
      toolBar.add(horizontalSeriesBox);

      toolBar.add(new JLabel("Vertical:"));
      verticalSeriesBox = new JComboBox(timeSeries);
      toolBar.add(verticalSeriesBox);

      toolBar.add(new JLabel("Algorithm:"));
      // These two strings must equal the literals tested in align(), or no aligner is chosen.
      algorithmBox = new JComboBox(new String[] { "Uniform Scaling",
          "Dynamic Time Warping" });
      toolBar.add(algorithmBox);

      showSizeBarButton = new JToggleButton("Size");
      showSizeBarButton.setToolTipText("Show/hide size toolbar");
      // Starts selected because the size bar starts visible.
      showSizeBarButton.setSelected(true);
      toolBar.add(showSizeBarButton);
    }
    bars.add(toolBar, BorderLayout.NORTH);

    final JPanel sizeBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    {
      sizeBar.add(new JLabel("Margin:"));
      marginSizeBox = new JComboBox(new Integer[] { new Integer(0),
          new Integer(10), new Integer(15), new Integer(20),
          new Integer(25), new Integer(30), new Integer(40),
          new Integer(50), new Integer(60), new Integer(75),
          new Integer(100) });
      // setSelectedItem matches by Integer.equals, so a new Integer with the same value selects
      // the listed item; no listener is attached yet, so this does not write back into the
      // provider.
      marginSizeBox.setSelectedItem(new Integer(marginSizeProvider
          .getValue()));
      sizeBar.add(marginSizeBox);

      sizeBar.add(new JLabel("Cell size:"));
      cellSizeBox = new JComboBox(new Integer[] { new Integer(1),
          new Integer(2), new Integer(3), new Integer(4),
          new Integer(5), new Integer(6), new Integer(7),
          new Integer(10), new Integer(15), new Integer(20),
          new Integer(30), new Integer(40), new Integer(50) });
      cellSizeBox.setSelectedItem(new Integer(cellSizeProvider
          .getValue()));
      sizeBar.add(cellSizeBox);

      sizeBar.add(new JLabel("Grid size:"));
      gridSizeBox = new JComboBox(new Integer[] { new Integer(0),
          new Integer(1), new Integer(2), new Integer(3),
          new Integer(4), new Integer(5), new Integer(6),
          new Integer(7), new Integer(8), new Integer(9),
          new Integer(10), new Integer(20) });
      gridSizeBox
          .setSelectedItem(new Integer(gridSizeProvider.getValue()));
      sizeBar.add(gridSizeBox);

      sizeBar.add(new JLabel("Strip height:"));
      stripHeightBox = new JComboBox(new Integer[] { new Integer(0),
          new Integer(10), new Integer(15), new Integer(20),
          new Integer(25), new Integer(30), new Integer(40),
          new Integer(50), new Integer(60), new Integer(75),
          new Integer(100) });
      stripHeightBox.setSelectedItem(new Integer(stripHeightProvider
          .getValue()));
      sizeBar.add(stripHeightBox);
    }
    bars.add(sizeBar, BorderLayout.SOUTH);
    matrixPanel.add(bars, BorderLayout.NORTH);

    // The matrix pane gets no margin provider; the margin only sizes the header panes set on the
    // scroll pane below.
    final MatrixPane pane = new MatrixPane(cellSizeProvider,
                                           gridSizeProvider,
                                           horizontalTimeSeriesProvider,
                                           verticalTimeSeriesProvider,
                                           matrixProvider,
                                           alignmentProvider,
                                           alignmentNodeSelection);
    final JScrollPane scrollPane = new JScrollPane(pane);
    {
      // As row and column header views of the scroll pane, these panes scroll in step with the
      // matrix along their axis; HorizontalTimeSeriesPane takes its height provider first, the
      // margin here and the strip height in the tabs.
      scrollPane
          .setColumnHeaderView(new HorizontalTimeSeriesPane(
                                                            marginSizeProvider,
                                                            cellSizeProvider,
                                                            gridSizeProvider,
                                                            horizontalTimeSeriesProvider,
                                                            new HorizontalAlignmentNodeSelectionView(
                                                                alignmentNodeSelection)));
      scrollPane
          .setRowHeaderView(new VerticalTimeSeriesPane(
                                                       marginSizeProvider,
                                                       cellSizeProvider,
                                                       gridSizeProvider,
                                                       verticalTimeSeriesProvider,
                                                       new VerticalAlignmentNodeSelectionView(
                                                           alignmentNodeSelection)));
    }
    matrixPanel.add(scrollPane, BorderLayout.CENTER);
    // A label text starting with "<html>" is rendered as HTML; this one starts with no visible
    // content until align() sets the info.
    status = new JLabel("<html><body>");
    matrixPanel.add(status, BorderLayout.SOUTH);
    add(BorderLayout.CENTER, matrixPanel);

    // Lower area holding the tabs; its visibility follows stripHeightProvider.
    final JPanel timePanel = new JPanel(new BorderLayout());
    final JTabbedPane tabbedPane = new JTabbedPane();
    // GridLayout(2, 1) stacks two strips of equal height: the horizontal series above, the
    // vertical one below, both drawn horizontally; the lower one gets a vertical selection view so
    // its coordinates are treated as matrix rows.
    final JPanel unalignedPanel = new JPanel(new GridLayout(2, 1, 1, 1));
    {
      unalignedPanel
          .add(new HorizontalTimeSeriesPane(
                                            stripHeightProvider,
                                            cellSizeProvider,
                                            gridSizeProvider,
                                            horizontalTimeSeriesProvider,
                                            new HorizontalAlignmentNodeSelectionView(
                                                alignmentNodeSelection)));
      unalignedPanel
          .add(new HorizontalTimeSeriesPane(
                                            stripHeightProvider,
                                            cellSizeProvider,
                                            gridSizeProvider,
                                            verticalTimeSeriesProvider,
                                            new VerticalAlignmentNodeSelectionView(
                                                alignmentNodeSelection)));
    }
    final JScrollPane unalignedPane = new JScrollPane(unalignedPanel);
    unalignedPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tabbedPane.addTab("Unaligned", unalignedPane);
    // Draws both series in one pane together with the alignment and the shared selection.
    final JScrollPane mappedPane = new JScrollPane(new MappedTimeSeriesPane(
                                                       stripHeightProvider,
                                                       cellSizeProvider,
                                                       gridSizeProvider,
                                                       alignmentProvider,
                                                       horizontalTimeSeriesProvider,
                                                       verticalTimeSeriesProvider,
                                                       alignmentNodeSelection));
    mappedPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tabbedPane.addTab("Mapped", mappedPane);
    // The horizontal series is shown unchanged above and the vertical one is drawn through the
    // alignment below.
    final JPanel toHorizontalPanel = new JPanel(new GridLayout(2, 1, 1, 1));
    {
      toHorizontalPanel
          .add(new HorizontalTimeSeriesPane(
                                            stripHeightProvider,
                                            cellSizeProvider,
                                            gridSizeProvider,
                                            horizontalTimeSeriesProvider,
                                            new HorizontalAlignmentNodeSelectionView(
                                                alignmentNodeSelection)));
      // The series providers are passed vertical first, horizontal second, the reverse of the pane
      // in the next tab, which is how each tab maps onto the other series.
      toHorizontalPanel
          .add(new AlignedTimeSeriesPane(
                                         stripHeightProvider,
                                         cellSizeProvider,
                                         gridSizeProvider,
                                         alignmentProvider,
                                         verticalTimeSeriesProvider,
                                         horizontalTimeSeriesProvider,
                                         new HorizontalAlignmentNodeSelectionView(
                                             alignmentNodeSelection)));
    }
    final JScrollPane toHorizontalPane = new JScrollPane(toHorizontalPanel);
    toHorizontalPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tabbedPane.addTab("Aligned to Horizontal", toHorizontalPane);
    final JPanel toVerticalPanel = new JPanel(new GridLayout(2, 1, 1, 1));
    {
      // Mirror of the previous tab: the horizontal series is drawn through the alignment above,
      // the vertical series unchanged below.
      toVerticalPanel
          .add(new AlignedTimeSeriesPane(
                                         stripHeightProvider,
                                         cellSizeProvider,
                                         gridSizeProvider,
                                         alignmentProvider,
                                         horizontalTimeSeriesProvider,
                                         verticalTimeSeriesProvider,
                                         new VerticalAlignmentNodeSelectionView(
                                             alignmentNodeSelection)));
      toVerticalPanel
          .add(new HorizontalTimeSeriesPane(
                                            stripHeightProvider,
                                            cellSizeProvider,
                                            gridSizeProvider,
                                            verticalTimeSeriesProvider,
                                            new VerticalAlignmentNodeSelectionView(
                                                alignmentNodeSelection)));
    }
    final JScrollPane toVerticalPane = new JScrollPane(toVerticalPanel);
    toVerticalPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tabbedPane.addTab("Aligned to Vertical", toVerticalPane);
    // Both series are drawn against the alignment path itself, each with the selection view of its
    // own axis.
    final JPanel alignmentPanel = new JPanel(new GridLayout(2, 1, 1, 1));
    {
      alignmentPanel
          .add(new AlignmentTimeSeriesPane(
                                           stripHeightProvider,
                                           cellSizeProvider,
                                           gridSizeProvider,
                                           alignmentProvider,
                                           horizontalTimeSeriesProvider,
                                           new HorizontalAlignmentNodeSelectionView(
                                               alignmentNodeSelection)));
      alignmentPanel
          .add(new AlignmentTimeSeriesPane(
                                           stripHeightProvider,
                                           cellSizeProvider,
                                           gridSizeProvider,
                                           alignmentProvider,
                                           verticalTimeSeriesProvider,
                                           new VerticalAlignmentNodeSelectionView(
                                               alignmentNodeSelection)));
    }
    final JScrollPane alignmentPane = new JScrollPane(alignmentPanel);
    alignmentPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tabbedPane.addTab("Aligned to Alignment Path", alignmentPane);
    timePanel.add(tabbedPane, BorderLayout.CENTER);
    add(BorderLayout.SOUTH, timePanel);

    setSize(1000, 700);

    // Listeners are attached only after all initial selections, so building the boxes fires none
    // of them; the cast holds because every item of these boxes is an Integer.
    marginSizeBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("marginSizeBox.actionPerformed()");
        marginSizeProvider.setValue(((Integer) marginSizeBox
            .getSelectedItem()).intValue());
      }
    });

    stripHeightBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("stripHeightBox.actionPerformed()");
        stripHeightProvider.setValue(((Integer) stripHeightBox
            .getSelectedItem()).intValue());
      }
    });

    cellSizeBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("cellSizeBox.actionPerformed()");
        cellSizeProvider.setValue(((Integer) cellSizeBox.getSelectedItem())
            .intValue());
      }
    });

    gridSizeBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("gridSizeBox.actionPerformed()");
        gridSizeProvider.setValue(((Integer) gridSizeBox.getSelectedItem())
            .intValue());
      }
    });

    // Algorithm and series changes recompute the whole alignment, while the size boxes above only
    // change display values.
    algorithmBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("algorithmBox.actionPerformed()");
        align();
      }
    });

    verticalSeriesBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("verticalSeriesBox.actionPerformed()");
        align();
      }
    });

    horizontalSeriesBox
        .addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(final java.awt.event.ActionEvent ev) {
            System.err.println("horizontalSeriesBox.actionPerformed()");
            align();
          }
        });

    // Toggles the size bar and revalidates its parent so the BorderLayout of bars is laid out
    // again without or with the south part.
    showSizeBarButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent ev) {
        System.err.println("showSizeBarButton.actionPerformed()");
        sizeBar.setVisible(showSizeBarButton.isSelected());
        bars.revalidate();
      }
    });

    // Only a strip height of 0 hides the lower panel; any other value shows it again.
    stripHeightProvider
        .addIntProviderListener(new IntProviderListener() {
          public void valueChanged() {
            timePanel.setVisible(stripHeightProvider.getValue() != 0);
            timePanel.revalidate();
          }
        });

    // Closing this window ends the whole application.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // Runs after every listener is registered, so the providers are filled and the listeners see
    // the first result.
    align();
  }

  /**
   * Reads the three selections, aligns the two series with a fresh aligner, then updates series,
   * matrix and alignment providers in that order and shows the info text. A RuntimeException is
   * printed and swallowed, so providers set before the failing step keep their new values.
   */
  private final void align() {
    try {
      System.err.println("align() start");
      // The series boxes hold NamedTimeSeries, used here through the TimeSeries type that the
      // aligners take.
      final TimeSeries horizontalSeries = (NamedTimeSeries) horizontalSeriesBox
          .getSelectedItem();
      final TimeSeries verticalSeries = (NamedTimeSeries) verticalSeriesBox
          .getSelectedItem();
      final String algorithm = (String) algorithmBox.getSelectedItem();
      Alignment alignment = null;

      if (algorithm.equals("Uniform Scaling")) {
        System.err.println("Uniform Scaling");
        System.err.println("align() before warp");
        final FullUniformScaler fus = new FullUniformScaler();
        alignment = fus.align(horizontalSeries, verticalSeries);
        System.err.println("align() after warp");
      }
      else if (algorithm.equals("Dynamic Time Warping")) {
        System.err.println("Dynamic Time Warping");
        System.err.println("align() before warp");
        final DynamicTimeWarper wp = new DynamicTimeWarper();
        alignment = wp.align(horizontalSeries, verticalSeries);
        System.err.println("align() after warp");
      }
      horizontalTimeSeriesProvider.setSeries(horizontalSeries);
      verticalTimeSeriesProvider.setSeries(verticalSeries);
      System.err.println("align() after set(horiz/vert)Series");
      // Only a WarpPath carries a cost matrix; for any other alignment type the matrix provider is
      // set to null.
      matrixProvider.setMatrix(alignment instanceof WarpPath ? ((WarpPath)alignment).getCostMatrix()
                                                             : null);
      System.err.println("align() after setMatrix");
      // Fires the provider's listeners, among them the node selection, which clears itself.
      alignmentProvider.setAlignment(alignment);
      System.err.println("align() after setAlignment");
      status.setText(alignment.getInfo());

      System.err.println("align() done");
    }
    catch (final RuntimeException ex) {
      System.err.println(ex.toString() + "in align()!");
      ex.printStackTrace();
    }
  }

}
