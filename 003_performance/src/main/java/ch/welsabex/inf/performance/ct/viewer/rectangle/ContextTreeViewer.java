/*
 * Starts a standalone window for viewing context trees. Command-line arguments set the window size
 * and name a rectangle handler class. That class is loaded by reflection and given to a panel with
 * a menu bar that starts with no tree. main defers construction to the Swing event thread.
 * setParameters must run before the frame is sized, because it fills pageSize and recHandler.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.viewer.rectangle.ui.ContextTreeRectangleHandler;
import ch.welsabex.inf.performance.ct.viewer.rectangle.ui.TreeRectangleControlledPanel;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ContextTreeViewer extends JApplet {

	private static final long serialVersionUID = 20100610L;
	protected static final String FILE_SUFFIX = ".cct";
	/**
	 * Fully qualified class name taken from -recHandler; setParameters refuses to continue while
	 * it is still null.
	 */
	protected String recHandler = null;
	protected ContextTree ct = null;
	protected Dimension pageSize;
	protected ContextTreeRectangleHandler crh;

	public ContextTreeViewer(String[] args) {
		init(args);
	}

	private void init(String[] args) {
		// Set the parameters
		setParameters(args);
		JFrame mf = new JFrame();
		mf.setSize(pageSize);
		mf.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Load the rectangle handler
		try {
			// If the class cannot be loaded or instantiated, no panel is built, as with no handler.
			crh = (ContextTreeRectangleHandler) Class.forName(recHandler)
					.newInstance();
		} catch (Exception e) {
			// Any reflective failure stops start-up with the cause attached, including a class
			// that is not a ContextTreeRectangleHandler, since that ClassCastException is also
			// caught.
			throw new RuntimeException("Cannot load rectangle handler " + recHandler, e);
		}
		// The panel gets the size the frame reports back, not the raw requested Dimension.
		pageSize = mf.getSize();
		// No tree is passed, so the panel's Open menu stays enabled and a tree must be loaded from
		// a file.
		TreeRectangleControlledPanel trcp = new TreeRectangleControlledPanel(
				null, crh, pageSize, true);
		mf.add(trcp);
		mf.setVisible(true);

	}

	private void setParameters(String[] args) {
		// page default size
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// w x h = screen w/2 x screen h
		pageSize = new Dimension(screen.width / 2, screen.height);

		for (int i = 0; i < args.length; i++) {
			// -size:WxH
			if (args[i].toLowerCase().startsWith("-size:")) {
				// For "-size:800x600", substring(6) gives "800x600" and split gives ["800","600"];
				// any value without exactly one 'x' keeps the default, while non-numeric parts
				// throw NumberFormatException.
				String[] size = args[i].substring(6).split("x");
				if (size.length == 2) {
					pageSize = new Dimension(Integer.parseInt(size[0]),
							Integer.parseInt(size[1]));
				}
				// -recHandler:FullyQualifiedClassName
			} else if (args[i].toLowerCase().startsWith("-rechandler:")) {
				// The prefix is matched case-insensitively, but the class name keeps its case; 12
				// is the length of "-rechandler:".
				recHandler = args[i].substring(12);
			}
		}
		// Require a recHandler
		if (recHandler == null) {
			throw new RuntimeException(
					"No rectangle handler specified: use "
							+ "\"-recHandler:<FullyQualifiedClassName>\"");
		}
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ContextTreeViewer(args);
			}
		});
	}

}
