/*
 * Draws a hierarchical clustering dendrogram of the aggregator's solutions, leaves at the right
 * edge and the root's dissimilarity at the left, and lets the user set the shared dissimilarity
 * threshold by pressing or dragging the mouse. The threshold appears as a vertical line with a
 * label giving its value and the number of clusters it yields. Drawing is recursive: merges above
 * the threshold are drawn thick and black, and each subtree at or below it gets its own hue. The
 * fields y, wasAboveThreshold, numberOfClusters and cluster carry state across recursive calls and
 * between mouse input and painting.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewerPane;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.MutableDouble;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.MutableObjectListener;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.SolutionAggregator;

import edu.colorado.cs.hauswirt.hac.dendrogram.Dendrogram;
import edu.colorado.cs.hauswirt.hac.dendrogram.DendrogramNode;
import edu.colorado.cs.hauswirt.hac.dendrogram.MergeNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public final class VerticalDendrogramCanvas extends JComponent {
  /**
   * Used both for the threshold line and for the label box behind the white text.
   */
  private final static Color LABEL_BACKGROUND_COLOR = new Color(200, 200, 200);

  private final static Color ABOVE_COLOR = Color.BLACK;
  
  /**
   * BELOW_STROKE is set when a new cluster starts; ABOVE_STROKE is set for every merge above the
   * threshold.
   */
  private final static Stroke BELOW_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  private final static Stroke ABOVE_STROKE = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
  
  private final SolutionAggregator aggregator;
  private final MutableDouble dissimilarityThreshold;
  
  /**
   * Last mouse y, used only to place the threshold label vertically.
   */
  private int y;
  /**
   * True while the recursion is in the part of the tree above the threshold; the next node reached
   * at or below it starts a new cluster and clears it, so that node's descendants keep the same
   * hue.
   */
  private boolean wasAboveThreshold;
  /**
   * numberOfClusters and cluster divide the hue circle: cluster k of n gets hue 360*k/n.
   */
  private int numberOfClusters;
  private int cluster;
  
  /**
   * Per-paint call counters, printed to standard output after each paint.
   */
  private int drawCount;
  private int obsCount;
  private int posCount;
  
  public VerticalDendrogramCanvas(final SolutionAggregator aggregator, final MutableDouble dissimilarityThreshold) {
    this.aggregator = aggregator;
    this.dissimilarityThreshold = dissimilarityThreshold;
    
    // A new clustering can change both the preferred height and the drawing, so layout is redone
    // as well as painting.
    aggregator.addListener(new MutableObjectListener<SolutionAggregator>() {
      public void mutated(final SolutionAggregator source) {
        invalidate();
        revalidate();
        repaint();
      }});
    
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent ev) {
        updateThreshold(ev.getPoint());
      }

      @Override
      public void mouseReleased(final MouseEvent ev) {
        updateThreshold(ev.getPoint());
      }});
    
    addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseDragged(final MouseEvent ev) {
        updateThreshold(ev.getPoint());
      }});
    
    // Repaints on any threshold change, whether it comes from this canvas's mouse input or from
    // another holder of the same MutableDouble.
    dissimilarityThreshold.addListener(new MutableObjectListener<MutableDouble>() {
      public void mutated(final MutableDouble source) {
        repaint();
      }});
  }

  /**
   * Maps the mouse x to a dissimilarity and clamps it to the range 0 to the root's dissimilarity.
   * Example: width 201, x 50 and root dissimilarity 4 give (200 - 50) / 200 * 4 = 3.0. A leaf root
   * gives a maximum of 0, so the threshold becomes 0. y is stored first, even when there is no
   * dendrogram.
   */
  private void updateThreshold(final Point point) {
    y = point.y;
    final Dendrogram dendrogram = aggregator.getDendrogram();
    if (dendrogram == null) {
      return;
    }
    final DendrogramNode root = dendrogram.getRoot();
    final double maxDissimilarity = root instanceof MergeNode ? ((MergeNode) root).getDissimilarity() : 0;
    final double threshold = Math.min(maxDissimilarity, Math.max(0, xToDissimilarity(point.x, maxDissimilarity)));
    dissimilarityThreshold.setValue(threshold);
  }
  
  /**
   * Clears to white, then, if a dendrogram exists, draws the threshold line, its label and the
   * tree, resetting the counters and cluster state first so each paint starts again from the first
   * hue.
   */
  @Override
  protected void paintComponent(final Graphics g) {
    final Graphics2D g2 = (Graphics2D) g;
    
    g.setColor(Color.WHITE);
    // Fills down to the preferred height, which sums the solutions' viewer heights, rather than
    // the current height.
    g.fillRect(0, 0, getWidth(), getPreferredHeight());
    
    final Dendrogram dendrogram = aggregator.getDendrogram();
    
    if (dendrogram != null) {
      drawCount = 0;
      obsCount = 0;
      posCount = 0;
      final long startTime = System.nanoTime();
      
      final double maxDissimilarity =
        dendrogram.getRoot() instanceof MergeNode ? ((MergeNode) dendrogram.getRoot()).getDissimilarity() : 0;
      
      g.setColor(LABEL_BACKGROUND_COLOR);
      final double threshold = dissimilarityThreshold.getValue();
      final int x = dissimilarityToX(threshold, maxDissimilarity);
      g.drawLine(x, 0, x, getPreferredHeight());
      
      final String label = String.format("dissimilarity: %.3f (%d clusters)", threshold, countClusters(dendrogram.getRoot(), threshold));
      final TextLayout text = new TextLayout(label, getFont(), g2.getFontRenderContext());
      final Rectangle2D bounds = text.getBounds();
      final int pad = 5;
      
      // keep the label box inside the component, centered on the threshold line and the last mouse y
      final int constrainedY = Math.min(
        getPreferredHeight() - (int)bounds.getHeight() / 2 - pad,
        Math.max(
          (int) bounds.getHeight() / 2 + pad,
          y)); 

      // Same clamp horizontally: the box center stays at least half the box width plus pad from
      // each side. Example: width 200, text 100 wide and x 10 give max(55, 10) = 55, then min(145,
      // 55) = 55.
      final int constrainedX = Math.min(
        getWidth() - (int)bounds.getWidth() / 2 - pad,
        Math.max(
          (int) bounds.getWidth() / 2 + pad,
          x)); 

      
      g.fillRect(
          constrainedX - (int) bounds.getWidth() / 2 - pad,
          constrainedY - (int) bounds.getHeight() / 2 - pad,
          (int) bounds.getWidth() + pad * 2,
          (int) bounds.getHeight() + pad * 2);
      g2.setColor(Color.WHITE);
      
      
      // TextLayout bounds are relative to the baseline origin, so subtracting getX and getY moves
      // the text's visible box onto the box center.
      final int ox = (int) (constrainedX  - bounds.getWidth() / 2 - bounds.getX());
      final int oy = (int) (constrainedY - bounds.getHeight() / 2 - bounds.getY());
      text.draw(g2, ox, oy);
      
      // cluster starts at -1 so the first cluster drawn gets index 0 and hue 0.
      numberOfClusters = countClusters(aggregator.getDendrogram().getRoot(), dissimilarityThreshold.getValue());
      cluster = -1;
      // Starting true makes the first node at or below the threshold open a cluster, including a
      // root that is already below it.
      wasAboveThreshold = true;
      
      draw(g, dendrogram.getRoot(), 0, getPreferredHeight(), maxDissimilarity);
      
      final long endTime = System.nanoTime();
      
      System.out.println("VerticalDendrogramCanvas.paint() -- " +
          (endTime - startTime) + " ms, " +
          drawCount + " draw calls, " +
          posCount + " getPosition calls, " +
          obsCount + " countObservation calls");
    }
  }
  
  /**
   * Draws a subtree inside the vertical band from top to bottom; each child gets the part of the
   * band on its side of this node's y, so leaves spread by observation count. Above the threshold
   * both arms and the vertical join are drawn in black, and color and stroke are set again after
   * each child because the child's recursion may have switched to a cluster hue.
   */
  private void draw(final Graphics g, final DendrogramNode node, final int top, final int bottom, final double maxDissimilarity) {
    ++drawCount;
    final Graphics2D g2 = (Graphics2D) g;
    
    if (node instanceof MergeNode) {
      final Point position = getPosition(node, top, bottom, maxDissimilarity);
      final Point leftChildPosition = getPosition(node.getLeft(), top, position.y, maxDissimilarity);
      final Point rightChildPosition = getPosition(node.getRight(), position.y, bottom, maxDissimilarity);
      
      final MergeNode mergeNode = (MergeNode) node;
      final double dissimilarity = mergeNode.getDissimilarity();
      final double dissimilarityThresholdValue = dissimilarityThreshold.getValue();
      
      if (dissimilarity > dissimilarityThresholdValue) {
        final int x = dissimilarityToX(dissimilarityThresholdValue, maxDissimilarity);
        
        wasAboveThreshold = true;
        g.setColor(ABOVE_COLOR);
        g2.setStroke(ABOVE_STROKE);
       
        // Arm from this node to the child, stopped at the threshold line when the child lies right
        // of it; that remaining piece is drawn after the recursion in the hue the child's cluster
        // set.
        g.drawLine(Math.min(x, leftChildPosition.x), leftChildPosition.y, position.x, leftChildPosition.y);
        
        draw(g, node.getLeft(), top, position.y, maxDissimilarity);
        
        if (leftChildPosition.x > x) {
          g.drawLine(leftChildPosition.x, leftChildPosition.y, x, leftChildPosition.y);
        }
        
        // Set again because the left subtree may have left a cluster hue and the thin stroke.
        wasAboveThreshold = true;
        g.setColor(ABOVE_COLOR);
        g2.setStroke(ABOVE_STROKE);
        
        g.drawLine(Math.min(x, rightChildPosition.x), rightChildPosition.y, position.x, rightChildPosition.y);
    
        draw(g, node.getRight(), position.y, bottom, maxDissimilarity);

        if (rightChildPosition.x > x) {
          g.drawLine(rightChildPosition.x, rightChildPosition.y, x, rightChildPosition.y);
        }
        
        wasAboveThreshold = true;
        g.setColor(ABOVE_COLOR);
        g2.setStroke(ABOVE_STROKE);
  
        g.drawLine(position.x, leftChildPosition.y, position.x, rightChildPosition.y);
      } else {
        // first node below the threshold starts a new cluster with its own hue
        if (wasAboveThreshold) {
          wasAboveThreshold = false;
          
          ++cluster;
          
          // Hue steps evenly around the circle: with 4 clusters, indices 0 to 3 give 0, 90, 180
          // and 270. 360 * cluster is computed before the integer division.
          g.setColor(new Color(Colors.hsbToRgb(Colors.createHsb((360 * cluster / numberOfClusters), 255, 170))));
          g2.setStroke(BELOW_STROKE);
        }
        
        // Children keep the current hue because wasAboveThreshold is now false, so the whole
        // subtree shares one color.
        draw(g, node.getLeft(), top, position.y, maxDissimilarity);
        draw(g, node.getRight(), position.y, bottom, maxDissimilarity);
  
        g.drawLine(leftChildPosition.x, leftChildPosition.y, position.x, leftChildPosition.y);
        g.drawLine(rightChildPosition.x, rightChildPosition.y, position.x, rightChildPosition.y);
  
        g.drawLine(position.x, leftChildPosition.y, position.x, rightChildPosition.y);
      }
    } else {
      // A leaf reached directly from above the threshold is a cluster of its own.
      if (wasAboveThreshold) {
        wasAboveThreshold = false;
        
        ++cluster;

        g.setColor(new Color(Colors.hsbToRgb(Colors.createHsb((360 * cluster / numberOfClusters), 255, 170))));
        g2.setStroke(BELOW_STROKE);
      }
     
      final Point position = getPosition(node, top, bottom, maxDissimilarity);
      // Dot of radius 5 centered on the leaf at the right edge.
      g.fillOval(position.x - 5, position.y - 5, 10, 10);
    }
  }
  
  /**
   * x comes from the dissimilarity, or the right edge for a leaf; y splits the band in proportion
   * to observation counts. Example: band 0 to 300 with 1 observation left and 2 right gives y = 0
   * + 300 * 1 / 3 = 100. A leaf sits in the middle of its band.
   */
  private Point getPosition(final DendrogramNode node, final int top, final int bottom, final double maxDissimilarity) {
    ++posCount;
    
    if (node instanceof MergeNode) {
      final int leftObservationCount = countObservations(node.getLeft());
      final int rightObservationCount = countObservations(node.getRight());
      
      final int x = dissimilarityToX(((MergeNode) node).getDissimilarity(), maxDissimilarity);
      final int y = top +
        (bottom - top) * leftObservationCount /
        (leftObservationCount + rightObservationCount); 

      return new Point(x, y);
    } else {
      final int x = getWidth() - 1;
      final int y = top + (bottom - top) / 2;
      
      return new Point(x, y);
    }
  }
  
  /**
   * Inverse of dissimilarityToX: x = width - 1 maps to 0 and x = 0 to maxDissimilarity; an x
   * outside the component gives a value outside that range, which updateThreshold clamps.
   */
  private double xToDissimilarity(final int x, final double maxDissimilarity) {
    return ((getWidth() - x - 1) / ((double) getWidth() - 1)) * maxDissimilarity;
  }

  private int dissimilarityToX(final double dissimilarity, final double maxDissimilarity) {
    // Example: width 201, max 4 and dissimilarity 1 give 200 - 50 = 150.
    return getWidth() - 1 - (int) ((dissimilarity / maxDissimilarity) * (getWidth() - 1));
  }
  
  /**
   * Number of leaves under a node, used by getPosition for the vertical split.
   */
  private int countObservations(final DendrogramNode node) {
    ++obsCount;
   
    // with LB1 set, leaves are counted recursively instead of using the node's stored count
    if (System.getenv("LB1") != null) {
      if (node instanceof MergeNode) {
        return countObservations(node.getLeft()) + countObservations(node.getRight());
      } else {
        return 1;
      }
    } else {
      return node.getObservationCount();
    }
  }
  
  /**
   * Counts subtrees whose merge is at or below the threshold, plus leaves split off above it,
   * using the same comparison as draw, so it matches the number of hues used. Example: a root at
   * 3.0 over merges at 1.0 and 0.5 with threshold 2.0 gives 2.
   */
  private int countClusters(final DendrogramNode node, final double dissimiarityThreshold) {
    if (node instanceof MergeNode) {
      final MergeNode mergeNode = (MergeNode) node;
      final double dissimilarity = mergeNode.getDissimilarity();
      
      if (dissimilarity > dissimiarityThreshold) {
        return countClusters(mergeNode.getLeft(), dissimiarityThreshold) +
        countClusters(mergeNode.getRight(), dissimiarityThreshold);
      } else {
        return 1;
      }
    } else {
      return 1;
    }
  }
  
  /**
   * Width is fixed at 200; height is the sum of each solution's viewer height, and 0 with no
   * solutions. A new SolutionViewerPane is filled with every solution on each call.
   */
  @Override
  public Dimension getPreferredSize() {
    if (aggregator.getSolutionCount() == 0) {
      return new Dimension(200, 0);
    } else {
      int height = 0;
      
      final SolutionViewerPane vp = new SolutionViewerPane();
      
      for (int i = 0; i < aggregator.getSolutionCount(); ++i) {
        final Solution solution = aggregator.getSolution(i);
        
        vp.setSolution(solution);
        height += vp.getPreferredSize().height;
      }
      
      return new Dimension(200, height);
    }
  }
  
  /**
   * Recomputed on each call, including several times per paint.
   */
  private int getPreferredHeight() {
    return getPreferredSize().height;
  }
}
