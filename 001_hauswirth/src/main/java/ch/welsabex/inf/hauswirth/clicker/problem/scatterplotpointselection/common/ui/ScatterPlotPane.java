package ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.ui.Colors;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.Point;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionSolution;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A scatter plot of a problem's points, bottom-left to top-right of the problem mapped onto the
 * component with y growing upwards, each point a small circle.
 * <p>
 * In single-solution mode the points a solution selects are filled. In overlay mode, for the
 * instructor, it draws any of these:
 * <ul>
 * <li>submitted solutions: at each point a pie whose radius is the pie radius range times the
 * share of solutions that select the point, with one slice per group sized by that group's
 * share of those selections; group i of n has the hue 360 i / n;</li>
 * <li>the example solution: a ring around each point it selects;</li>
 * <li>solution dominance: for each example point, the rectangle between the point and the worse
 * corner of the plot (bottom-left, or top-right when smaller is better) is shaded;</li>
 * <li>mouse dominance: the same rectangle for the mouse position, while the mouse is over the
 * plot.</li>
 * </ul>
 */
public final class ScatterPlotPane extends JComponent {

    private static final int MARGIN = 10;
    private static final int RADIUS = 5;

    private ScatterPlotPointSelectionProblem problem;
    private ScatterPlotPointSelectionSolution solution;
    private ScatterPlotPointSelectionSolution example;
    private Map<Group, ? extends List<ScatterPlotPointSelectionSolution>> byGroup;
    private boolean showSubmittedSolutions;
    private boolean showExampleSolution;
    private boolean showSolutionDominance;
    private boolean showMouseDominance;
    private int pieRadiusRange = 20;
    private java.awt.Point mouse;

    public ScatterPlotPane() {
        setBackground(Color.WHITE);
        setOpaque(true);
        MouseAdapter mouseTracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent ev) {
                mouse = ev.getPoint();
                if (showMouseDominance) {
                    repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent ev) {
                mouse = null;
                repaint();
            }
        };
        addMouseListener(mouseTracker);
        addMouseMotionListener(mouseTracker);
    }

    @Override
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(400, 400);
    }

    /** Single-solution mode: the solution's problem with its selected points filled. */
    public void setSolution(ScatterPlotPointSelectionSolution solution) {
        this.solution = solution;
        this.problem = (ScatterPlotPointSelectionProblem) solution.getProblem();
        this.byGroup = null;
        repaint();
    }

    /** Overlay mode: the problem with the example and the submitted solutions by group. */
    public void setSolutions(ScatterPlotPointSelectionProblem problem, ScatterPlotPointSelectionSolution example,
            Map<Group, ? extends List<ScatterPlotPointSelectionSolution>> byGroup) {
        this.problem = problem;
        this.example = example;
        this.byGroup = byGroup;
        this.solution = null;
        repaint();
    }

    public void setShowSubmittedSolutions(boolean show) {
        showSubmittedSolutions = show;
        repaint();
    }

    public void setShowExampleSolution(boolean show) {
        showExampleSolution = show;
        repaint();
    }

    public void setShowSolutionDominance(boolean show) {
        showSolutionDominance = show;
        repaint();
    }

    public void setShowMouseDominance(boolean show) {
        showMouseDominance = show;
        repaint();
    }

    public void setPieRadiusRange(int range) {
        pieRadiusRange = range;
        repaint();
    }

    private int toX(double x) {
        double span = Math.max(1, problem.getTopRight().getX() - problem.getBottomLeft().getX());
        return (int) Math.round(MARGIN + (x - problem.getBottomLeft().getX()) * (getWidth() - 2 * MARGIN) / span);
    }

    private int toY(double y) {
        double span = Math.max(1, problem.getTopRight().getY() - problem.getBottomLeft().getY());
        return (int) Math.round(getHeight() - MARGIN - (y - problem.getBottomLeft().getY()) * (getHeight() - 2 * MARGIN) / span);
    }

    /** The index of the point drawn under the pixel, or -1. */
    public int getPointAt(int x, int y) {
        if (problem == null) {
            return -1;
        }
        Point[] points = problem.getPoints();
        for (int i = 0; i < points.length; i++) {
            int dx = toX(points[i].getX()) - x;
            int dy = toY(points[i].getY()) - y;
            if (dx * dx + dy * dy <= (RADIUS + 1) * (RADIUS + 1)) {
                return i;
            }
        }
        return -1;
    }

    /** Shades the rectangle between a pixel and the worse corner of the plot. */
    private void shadeDominated(Graphics2D g, int x, int y) {
        boolean smallerIsBetter = problem.getSmallerIsBetter();
        int cornerX = smallerIsBetter ? toX(problem.getTopRight().getX()) : toX(problem.getBottomLeft().getX());
        int cornerY = smallerIsBetter ? toY(problem.getTopRight().getY()) : toY(problem.getBottomLeft().getY());
        g.fillRect(Math.min(x, cornerX), Math.min(y, cornerY), Math.abs(cornerX - x), Math.abs(cornerY - y));
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (problem == null) {
            return;
        }
        Point[] points = problem.getPoints();
        boolean overlay = byGroup != null;
        if (overlay && showSolutionDominance && example != null) {
            g.setColor(new Color(0, 0, 0, 30));
            for (int i = 0; i < points.length; i++) {
                if (example.getPointSelection(i)) {
                    shadeDominated(g, toX(points[i].getX()), toY(points[i].getY()));
                }
            }
        }
        if (overlay && showMouseDominance && mouse != null) {
            g.setColor(new Color(0, 0, 255, 30));
            shadeDominated(g, mouse.x, mouse.y);
        }
        if (overlay && showSubmittedSolutions) {
            paintPies(g, points);
        }
        for (int i = 0; i < points.length; i++) {
            int x = toX(points[i].getX());
            int y = toY(points[i].getY());
            g.setColor(Color.BLACK);
            if (solution != null && solution.getPointSelection(i)) {
                g.fillOval(x - RADIUS, y - RADIUS, 2 * RADIUS, 2 * RADIUS);
            } else {
                g.drawOval(x - RADIUS, y - RADIUS, 2 * RADIUS, 2 * RADIUS);
            }
            if (overlay && showExampleSolution && example != null && example.getPointSelection(i)) {
                g.setColor(Color.RED);
                g.drawOval(x - RADIUS - 3, y - RADIUS - 3, 2 * RADIUS + 6, 2 * RADIUS + 6);
            }
        }
    }

    private void paintPies(Graphics2D g, Point[] points) {
        List<Group> groups = new ArrayList<Group>(byGroup.keySet());
        groups.sort(new Comparator<Group>() {
            public int compare(Group a, Group b) {
                return a.getName().compareTo(b.getName());
            }
        });
        int total = 0;
        for (List<ScatterPlotPointSelectionSolution> solutions : byGroup.values()) {
            total += solutions.size();
        }
        if (total == 0) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            int[] perGroup = new int[groups.size()];
            int selecting = 0;
            for (int k = 0; k < groups.size(); k++) {
                for (ScatterPlotPointSelectionSolution s : byGroup.get(groups.get(k))) {
                    if (s.getPointSelection(i)) {
                        perGroup[k]++;
                        selecting++;
                    }
                }
            }
            if (selecting == 0) {
                continue;
            }
            int radius = (int) Math.round(pieRadiusRange * (double) selecting / total);
            int x = toX(points[i].getX());
            int y = toY(points[i].getY());
            double angle = 90;
            for (int k = 0; k < groups.size(); k++) {
                double extent = 360.0 * perGroup[k] / selecting;
                g.setColor(new Color(Colors.hsbToRgb(Colors.createHsb(360 * k / groups.size(), 200, 230))));
                g.fillArc(x - radius, y - radius, 2 * radius, 2 * radius, (int) Math.round(angle), (int) Math.ceil(extent));
                angle += extent;
            }
        }
    }
}
