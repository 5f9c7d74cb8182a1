package ch.welsabex.inf.performance.ct.ui.base;

/**
 * Listener for changes of the tree, top node and current node of a {@link TreeView}.
 */
public interface TreeViewListener {
    /**
     * Each callback receives the view whose tree or node changed.
     */
    void treeChanged(TreeView treeView);
    
    void topNodeChanged(TreeView treeView);
    
    void currentNodeChanged(TreeView treeView);
}
