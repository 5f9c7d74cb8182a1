/*
 * Swing action that saves the shared DotRenderer's current tree as a Graphviz file. It asks for a
 * target, adds ".dot" if needed, and creates or truncates the file so render's canWrite check
 * passes. Then it points the renderer at that file and renders; failures appear in an error
 * dialog.
 */
package ch.welsabex.inf.performance.ct.dot;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class SaveDotAction extends AbstractAction {
    private static final long serialVersionUID = 20100808L;

    protected final Component parent;
    protected final DotRenderer renderer;
    protected final JFileChooser fileChooser;


    public SaveDotAction(final Component parent, DotRenderer renderer) {
        this.parent = parent;
        this.renderer = renderer;

        // The chooser starts in the working directory; the filter lists directories, so the user
        // can navigate, and files ending in ".dot".
        fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File("."));
        fileChooser.addChoosableFileFilter(new FileFilter () {
            public boolean accept (File f) {
                if (f.isDirectory()) return true;
                if (f.getName().endsWith(".dot")) return true;
                return false;
            }
            public String getDescription() {
                return "Graphviz Dot File (*.dot)";
            }
        });

        putValue(Action.NAME, "Save as...");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/icons/disk.png")));
        putValue(Action.SHORT_DESCRIPTION, "Save the context tree to a dot file");
    }


    /**
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        // Cancelling or closing the dialog does nothing.
        if(fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();

            // The check ignores case: "tree.DOT" is kept, while "tree" becomes "tree.dot".
            if(!file.getName().toLowerCase().endsWith(".dot"))
                file = new File(file.getAbsolutePath() + ".dot");

            // creates the file so that the renderer sees it as writable
            try {
                // Creates or truncates the file. If this fails, the error is shown and nothing is
                // rendered.
                new PrintWriter(file).close();
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(parent, e.getMessage(), "Error saving context tree", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The renderer keeps this file, so later render calls write to it too.
            renderer.setFile(file);

            System.out.println("Saving context tree to " + file);
            try {
                // Write errors are reported in a dialog instead of being thrown.
                renderer.render();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(parent, ex.getMessage(), "Error saving context tree", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
