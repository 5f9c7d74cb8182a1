/*
 * Swing action that sets whether the renderer highlights only the selected node or every node
 * whose frame equals the selected node's frame.
 */
package ch.welsabex.inf.performance.ct.dot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class SetDotFocusAction extends AbstractAction {
    private final DotRenderer renderer;
    private final boolean same;

    public SetDotFocusAction(boolean same, DotRenderer renderer) {
        // The XOR enables the action only when its mode differs from the renderer's mode at
        // construction, for example same=true while focusSame is false.
        setEnabled(renderer.getFocusSame() ^ same);
        putValue(Action.NAME, same ? "Same" : "Selected");
        putValue(Action.SHORT_DESCRIPTION, "Focus " + (same? " all nodes with same method" : " selected node"));

        this.same = same;
        this.renderer = renderer;
    }

    public void actionPerformed(ActionEvent ev) {
        renderer.setFocusSame(same);
    }
}
