/*
 * Abstract base for panes that draw one time series on the same cell grid as the matrix. It stores
 * the size providers, the series provider and a selection view, and it revalidates and repaints
 * whenever any of them or the underlying selection changes. It also keeps an anchor and a lead
 * sample index for a mouse range selection that subclasses set while dragging, with -1 meaning no
 * range in progress.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public abstract class TimeSeriesPane extends JComponent {

  private final IntProvider cellSizeProvider;

  private final IntProvider gridSizeProvider;

  private final TimeSeriesProvider seriesProvider;

  private final AlignmentNodeSelectionView alignmentNodeSelectionView;

  /**
   * Sample index where the current drag started, or -1.
   */
  private int anchor;

  /**
   * Sample index the drag currently reaches, or -1; it may lie below the anchor.
   */
  private int lead;

  public TimeSeriesPane(final IntProvider cellSizeProvider,
                        final IntProvider gridSizeProvider,
                        final TimeSeriesProvider seriesProvider,
                        final AlignmentNodeSelectionView alignmentNodeSelectionView) {
    super();

    this.cellSizeProvider = cellSizeProvider;
    this.gridSizeProvider = gridSizeProvider;
    this.seriesProvider = seriesProvider;
    this.alignmentNodeSelectionView = alignmentNodeSelectionView;

    // Without this both fields would start at 0, and a subclass that highlights min..max of anchor
    // and lead would show sample 0 as a range in progress.
    clearAnchorAndLead();

    cellSizeProvider.addIntProviderListener(new IntProviderListener() {

      @Override
      public final void valueChanged() {
        revalidate();
        repaint();
      }

    });

    gridSizeProvider.addIntProviderListener(new IntProviderListener() {

      @Override
      public final void valueChanged() {
        revalidate();
        repaint();
      }

    });

    seriesProvider.addTimeSeriesProviderListener(new TimeSeriesProviderListener() {

      @Override
      public final void timeSeriesChanged() {
        revalidate();
        repaint();
      }

    });

    // Listens to the selection behind the view, so node selections made elsewhere repaint this
    // pane too.
    alignmentNodeSelectionView.getSelection()
                              .addAlignmentNodeSelectionListener(new AlignmentNodeSelectionListener() {

      @Override
      public final void alignmentNodeSelectionChanged() {
        revalidate();
        repaint();
      }

    });

    ToolTipManager.sharedInstance().registerComponent(this);

    setBackground(Color.WHITE);
  }

  public final IntProvider getCellSizeProvider() {
    return cellSizeProvider;
  }

  public final IntProvider getGridSizeProvider() {
    return gridSizeProvider;
  }

  public final TimeSeriesProvider getSeriesProvider() {
    return seriesProvider;
  }

  public final AlignmentNodeSelectionView getAlignmentNodeSelectionView() {
    return alignmentNodeSelectionView;
  }

  public final AlignmentNodeSelection getAlignmentNodeSelection() {
    return alignmentNodeSelectionView.getSelection();
  }

  protected final void setAnchor(final int anchor) {
    this.anchor = anchor;
  }

  protected final void setLead(final int lead) {
    this.lead = lead;
  }

  protected final int getAnchor() {
    return anchor;
  }

  protected final int getLead() {
    return lead;
  }

  protected final void clearAnchorAndLead() {
    anchor = -1;
    lead = -1;
  }

}

// EOF
