package ch.welsabex.inf.performance.ct.dot;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.BooleanAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.NodeAttribute;
import ch.welsabex.inf.performance.ct.model.attribute.StringAttribute;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes a context tree, or the subtree below root, as a Graphviz dot graph. Line width follows
 * lineWidthMetric relative to root, and fill colour comes from the hue and saturation metrics.
 */
public final class DotRenderer {
    private boolean focusSame;
    
    private BooleanAttribute highlightPredicate;

    private LongAttribute lineWidthMetric;
    private LongAttribute saturationMetric;
    private long maxSaturation;

    private StringAttribute hueMetric;
    private int maxHue;
    private HashMap<String, Integer> hueMap = new HashMap<String, Integer>();

    private ArrayList<NodeAttribute> infoAttributes = new ArrayList<NodeAttribute>();

    private ContextTree tree;
    private ContextTreeNode root;
    private ContextTreeNode current;

    private File file;


    /**
     * Get the file to be rendered
     * @return The file to be rendered
     */
    public File getFile() {
        return file;
    }


    /**
     * Set the file to be rendered
     * @param file The new file to bed rendered
     */
    public void setFile(File file) {
        this.file = file;
    }

    public boolean getFocusSame() {
        return this.focusSame;
    }

    public void setFocusSame(boolean same) {
        this.focusSame = same;
    }

    public BooleanAttribute getHighlightPredicate() {
        return highlightPredicate;
    }

    public void setHighlightPredicate(BooleanAttribute predicate) {
        highlightPredicate = predicate;
    }


    /**
     * Get the currently used hue metric
     * @return The currently used hue metric
     */
    public StringAttribute getHueMetric() {
        return hueMetric;
    }


    /**
     * Set the metric to compute hue information
     * @param hueMetric The hue metric
     */
    public void setHueMetric(StringAttribute hueMetric) {
        this.hueMetric = hueMetric;
        // Rebuilds the category-to-hue map over the current subtree so colours match the new
        // metric.
        recomputeMaxHue();
    }


    /**
     * Get the currently used saturation metric
     * @return The currently used saturation metric
     */
    public LongAttribute getSaturationMetric() {
        return saturationMetric;
    }


    /**
     * Set the metric to compute saturation information
     * @param saturationMetric The saturation metric
     */
    public void setSaturationMetric(LongAttribute saturationMetric) {
        this.saturationMetric = saturationMetric;
        // The saturation scale depends on the largest value in the subtree, so it is recomputed
        // here.
        recomputeMaxSaturation();
    }


    /**
     * Get the currently used line width metric
     * @return The currently used line width metric
     */
    public LongAttribute getLineWidthMetric() {
        return lineWidthMetric;
    }


    /**
     * Set the metric to compute line width information
     * @param metric The line width metric
     */
    public void setLineWidthMetric(LongAttribute metric) {
        lineWidthMetric = metric;
    }


    /**
     * Add a node attribute to be written into the node label element of
     * the rendered tree
     * @param attribute The node attribute
     */
    public void addInfoAttribute(NodeAttribute attribute) {
        infoAttributes.add(attribute);
    }


    /**
     * Set the currently selected node to be highlighted
     * @param node Then new node to be highlighted
     */
    public void setCurrent(ContextTreeNode node) {
        current = node;
    }


    /**
     * Set both the tree to be rendered and its current root
     * @param tree Then new tree to be rendered
     */
    public void setTree(ContextTree tree) {
        // A null tree also clears the root, so nothing but the empty graph is rendered.
        setRoot(tree, tree == null ? null : tree.getRoot());
    }

    /**
     * Set the root of the subtree to be rendered
     * @param subtreeRoot The new root of the subtree to be rendered
     */
    public void setRoot(ContextTreeNode subtreeRoot) {
        // The tree stays, so its label is still rendered.
        setRoot(this.tree, subtreeRoot);
    }


    /**
     * Set the entire tree to be rendered along with its root.
     * The latter has to be an element within the tree to be rendered
     * @param tree The new tree to be rendered along with its root
     * @param subtreeRoot  The new root, within the given tree, of the subtree to be rendered
     */
    public void setRoot(ContextTree tree, ContextTreeNode subtreeRoot) {
        this.tree = tree;
        this.root = subtreeRoot;
        // The previous current node may lie outside the new subtree. Both colour scales are
        // rebuilt for the new root.
        current = null;
        recomputeMaxSaturation();
        recomputeMaxHue();
    }

    public void render() throws IOException {
        // File.canWrite is false for a file that does not exist, so the file must be created
        // beforehand. Otherwise nothing is written.
        if(file != null && file.canWrite()) {
            String text = dumpToDot();

            FileWriter fw = new FileWriter(file);
            fw.write(text);
            fw.close();
        }
    }

    private String dumpToDot() {
        StringBuffer sb = new StringBuffer("digraph cct {\n");

        if(tree != null)
            sb.append("\tlabel=\"" + escape("" + tree.getLabel()) + "\"\n");

        if(root != null)
            dumpToDot(root, sb);

        sb.append("}\n");

        return sb.toString();
    }

    /**
     * Escapes quotes and newlines, so a value stays inside its quoted dot string.
     */
    private static String escape(String text) {
        return text.replace("\"", "\\\"").replace("\n", "\\n");
    }

    private void dumpToDot(ContextTreeNode node, StringBuffer sb) {
        // lineWidthMetric must be set before rendering.
        long value = lineWidthMetric.evaluate(node);
        long rootValue = lineWidthMetric.evaluate(root);
        // A zero root value is raised to 1 so the divisions below cannot divide by zero.
        if(rootValue==0)
            rootValue = 1;
        // Integer percentage of the root value, e.g. value 250 with root 1000 gives 25.
        long valuePercentage = (rootValue == 0 ? 100 : (value * 100) / rootValue);
        // Muss dots nicht rendern,
        // wenn zu klein
        if (valuePercentage < 1) {
            // Nodes under 1% of the root become a labelled triangle, and their children are not
            // emitted.
            sb.append("\t");
            sb.append(nodeName(node));
            sb.append(" [label=\"" + value + " (" + valuePercentage + "%)\", shape=triangle]\n");
            return;
        }
        sb.append("\t");
        sb.append(nodeName(node));

        // Integer division happens before widening. For value 250 and root 1000 this gives 1 +
        // 2250/1000 = 3.0, ranging 1 to 10 for nodes up to the root value.
        double penwidth = 1 + (value * 9) / rootValue;
        // Focus is the selected node or, when focusSame is set, every node whose frame equals the
        // selected node's frame.
        boolean focus = (node == current || (focusSame && current != null && node.getFrame().equals(current.getFrame())) );
        String fillColorString = "fillcolor=\"" + getHsb(node, focus) + "\"";
        String lineColorString = "color=black";

        sb.append(" [label=\"");
        for (NodeAttribute attribute : infoAttributes) {

            // Each info attribute goes on its own label line, joined by dot's \n escape.
            String info = attribute.getValue(node).toString();
            sb.append(escape(info) + "\\n");
        }
            sb.append(lineWidthMetric.getName() + ": "+ value + " (" + valuePercentage + "%)" + "\"" + ","
                    + lineColorString + "," + fillColorString + "," + "style=\"filled,setlinewidth(" + penwidth + ")\""
                    + "]" + "\n");

        for(ContextTreeNode child : node) {
            long childValue = lineWidthMetric.evaluate(child);
            double childPenWidth = 1 + (childValue * 9) / rootValue;

            sb.append("\t");
            sb.append(nodeName(node));
            sb.append(" -> ");
            sb.append(nodeName(child));

            sb.append(" [style=\"setlinewidth(" + childPenWidth + ")\"]");

            sb.append("\n");
            dumpToDot(child, sb);
        }
    }

    private String nodeName(ContextTreeNode n) {
        String s = "";
        // The name is the child-index path from root, e.g. "root.0.2" for the third child of the
        // first child. n must lie within root's subtree.
        for(ContextTreeNode node = n; node != root; node = node.getParent()) {
            ContextTreeNode parent = node.getParent();
            int i = parent.indexOfChild(node);
            s = "." + i + s;
        }

        return "\"root" + s + "\"";
    }


    private String getHsb(ContextTreeNode node, boolean focus) {
        //
        //	HSB values are between 0.0 and 1.0
        //
        double hue;
        double saturation;
        double brightness;

        if (highlightPredicate != null && highlightPredicate.evaluate(node)) {
            // if node matches highlight predicate, use a cyan color:
            hue = 180.0 / 359.0;
            saturation = 100.0 / 255.0;
            brightness = (focus ? 100 : 200) / 255.0;
        }
        else {
            hue = getHue(node) / 359.0;
            saturation = getSaturation(node) / 255.0;
            brightness = (focus ? 100 : 200) / 255.0;
        }

        return hue + "," + saturation + "," + brightness;
    }


    private int getHue(ContextTreeNode node) {
        if(hueMetric == null)
            return 0;

        String category = hueMetric.evaluate(node);
        Integer hueObject = hueMap.get(category);
        // Indices start at 1 and maxHue is one past the largest. With three categories maxHue is
        // 4, so index 2 gives 359*2/4 = 179. Unknown categories get hue 0.
        return hueObject == null ? 0 : 359 * hueObject/maxHue;
    }


    private int getSaturation(ContextTreeNode node) {
        if(saturationMetric == null)
            return 200;

        // Scaled to 0..255 against the subtree maximum, e.g. 50 with a maximum of 200 gives 63.
        // Without a metric the value is a fixed 200.
        return (int)(maxSaturation == 0 ? 255 : 255 * saturationMetric.evaluate(node) / maxSaturation);
    }


    private void recomputeMaxSaturation() {
        if(saturationMetric != null) {
            // Starting at Long.MIN_VALUE lets any evaluated value become the maximum.
            maxSaturation = Long.MIN_VALUE;

            if(root != null)
                recomputeMaxSaturation(root);
        }
    }


    private void recomputeMaxSaturation(ContextTreeNode node) {
        maxSaturation = Math.max(maxSaturation, saturationMetric.evaluate(node));

        for(ContextTreeNode child : node)
            recomputeMaxSaturation(child);
    }


    private void recomputeMaxHue() {
        hueMap.clear();

        if(hueMetric != null) {
            maxHue = 1;

            if(root != null)
                recomputeMaxHue(root);
        }
    }


    private void recomputeMaxHue(ContextTreeNode node) {
        String category = hueMetric.evaluate(node);
        if(!hueMap.containsKey(category))
            hueMap.put(category,maxHue++);

        for(ContextTreeNode child : node)
            recomputeMaxHue(child);
    }

}
