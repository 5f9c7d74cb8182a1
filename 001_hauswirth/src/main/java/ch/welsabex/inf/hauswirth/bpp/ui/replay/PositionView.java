/*
 * Read-only text field that shows the shared replay position as formatted by TimeStamp. It
 * refreshes on every position change and once at construction.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import javax.swing.JTextField;

/**
 * Displays the current position (time).
 */
public final class PositionView extends JTextField {
    private final ReplayPosition position;

    public PositionView(ReplayPosition position) {
	this.position = position;
	setEditable(false);
	position.addListener(new Listener<ReplayPosition>() {
		public void stateChanged(ReplayPosition source) { update(); } });
	update();
    }

    private void update() {
	setText(new TimeStamp(position.get()).toString());
    }
}
