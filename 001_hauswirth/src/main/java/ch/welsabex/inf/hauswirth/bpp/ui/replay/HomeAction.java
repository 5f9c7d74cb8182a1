/*
 * Toolbar action that moves the shared replay position to the history's start time. It is enabled
 * only while the position differs from that start. It checks this again on every position change
 * through a listener registered in the constructor.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Go to the start time of the history.
 */
public final class HomeAction extends AbstractAction {
    private final History history;
    private final ReplayPosition position;

    public HomeAction(History history, ReplayPosition position) {
	this.history = history;
	this.position = position;
	putValue(Action.NAME, "Home");
	putValue(Action.SHORT_DESCRIPTION, "Go to start time");
	putValue(Action.SMALL_ICON, new ImageIcon(this.getClass().getResource("/icons/control_start_blue.png")));
	// Sets the first enabled state here, because the listener only fires on later changes.
	update();
	position.addListener(new Listener<ReplayPosition>() {
		public void stateChanged(ReplayPosition source) { update(); } });
    }

    private void update() {
	setEnabled(position.get() != history.getStartTime());
    }

    public void actionPerformed(ActionEvent ev) {
	position.set(history.getStartTime());
    }
}
