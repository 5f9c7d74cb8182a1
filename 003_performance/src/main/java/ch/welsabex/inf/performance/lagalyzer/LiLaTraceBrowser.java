package ch.welsabex.inf.performance.lagalyzer;

import ch.welsabex.inf.performance.lagalyzer.gui.LiLaTraceBrowserFrame;

import java.awt.EventQueue;
import java.io.File;

public final class LiLaTraceBrowser {

	/**
	 * Only the first argument is used, as a trace file or directory.
	 */
	public static void main(final String[] args) {
		// Make a new frame
		final LiLaTraceBrowserFrame frame = new LiLaTraceBrowserFrame();
		// Check user-selected input
		if (args.length > 0) {
			// Load the given traces
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					frame.loadTraces(new File(args[0]));
				}
			});
		}
		// Show it
		frame.setVisible(true);			

	}
	
}
