/*
 * Toolbar action that starts the animator playing backward from the current position. Its enabled
 * state depends on both the animator and the position, so it listens to each one. It recomputes
 * the state whenever either of them changes.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Play the recording backward from the current position.
 */
public final class PlayBackwardAction extends AbstractAction {
    private final History history;
    private final ReplayPosition position;
    private final Animator animator;

    public PlayBackwardAction(History history, ReplayPosition position, Animator animator) {
	this.history = history;
	this.position = position;
	this.animator = animator;
	putValue(AbstractAction.NAME, "Play backward");
	putValue(AbstractAction.SHORT_DESCRIPTION, "Play backward");
	putValue(AbstractAction.SMALL_ICON, new ImageIcon(getClass().getResource("/icons/control_play_reverse1_blue.png")));
	animator.addListener(new Listener<Animator>() {
		public void stateChanged(Animator a) { update(); } });
	position.addListener(new Listener<ReplayPosition>() {
		public void stateChanged(ReplayPosition source) { update(); } });
	update();
    }

    private void update() {
	// Enabled only when nothing is playing and the position lies strictly after the start time. At
	// the start itself there is nothing left to play backward, so the button is disabled.
	setEnabled(!animator.isPlaying() && position.get() > history.getStartTime());
    }

    public void actionPerformed(ActionEvent ev) {
	animator.playBackward();
    }
}
