/*
 * Toolbar action that stops the animator. It registers on the animator and recomputes its state on
 * each change. It is enabled exactly while the animator reports that it is playing, which is the
 * opposite of the play actions' idle condition.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public final class StopAction extends AbstractAction {
    private final Animator animator;

    public StopAction(Animator animator) {
	this.animator = animator;
	putValue(AbstractAction.NAME, "Stop");
	putValue(AbstractAction.SHORT_DESCRIPTION, "Stop");
	putValue(AbstractAction.SMALL_ICON, new ImageIcon(getClass().getResource("/icons/control_stop_blue.png")));
	animator.addListener(new Listener<Animator>() {
		public void stateChanged(Animator a) { update(); } });
	update();
    }

    private void update() {
	setEnabled(animator.isPlaying());
    }

    public void actionPerformed(ActionEvent ev) {
	animator.stop();
    }
}
