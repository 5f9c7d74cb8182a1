/*
 * Loads example time series chosen by the command-line arguments, then builds and shows the
 * explorer window on the Swing event dispatch thread through EventQueue.invokeLater. The array is
 * final so that the anonymous Runnable can capture it.
 */
package ch.welsabex.inf.hauswirth.alignment;

import ch.welsabex.inf.hauswirth.alignment.model.NamedTimeSeries;
import ch.welsabex.inf.hauswirth.alignment.model.timeSeries.ExampleTimeSeriesFactory;
import ch.welsabex.inf.hauswirth.alignment.ui.AlignmentExplorerFrame;

import java.awt.EventQueue;

/** Alignment explorer main method.
 *
 */
public final class AlignmentExplorer {

	public static void main(final String[] args) {
		/* Load a couple of example time series. */
		final NamedTimeSeries[] timeSeries = ExampleTimeSeriesFactory.createTimeSeries(args);

		/* Start the visualization. */
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				final AlignmentExplorerFrame explorerFrame = new AlignmentExplorerFrame(timeSeries);
				explorerFrame.setVisible(true);
			}
		});
	}

}
