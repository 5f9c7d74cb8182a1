/*
 * Jumps the replay position to the history's end time, and keeps itself disabled while the
 * position is already there by listening to the position's changes.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.ui.Listener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action to move the replay position to the end of the history.
 */
public final class EndAction extends AbstractAction {
  
  private final History history;
  private final ReplayPosition position;
  
  /**
   * Constructs the action.
   */
  public EndAction(History history, ReplayPosition position) {
    super();
    
    this.history = history;
    this.position = position;
    
    putValue(NAME, "End");
    putValue(SHORT_DESCRIPTION, "Go to end time");
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/icons/control_end_blue.png")));
    
    // Sets the initial enabled state before any position change has been heard.
    update();
    
    position.addListener(new Listener<ReplayPosition>() {
      @Override
      public void stateChanged(ReplayPosition source) {
        update();
      }
    });
  }

  /**
   * Updates the enabled state.
   */
  private void update() {
    // Disabled exactly when the position equals the end time, whether the end was reached by this
    // action, by dragging or by an animation.
    setEnabled(position.get() != history.getEndTime());
  }
  
  @Override
  public void actionPerformed(ActionEvent ev) {
    position.set(history.getEndTime());
  }
}
