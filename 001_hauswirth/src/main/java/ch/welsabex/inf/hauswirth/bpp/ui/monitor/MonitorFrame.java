package ch.welsabex.inf.hauswirth.bpp.ui.monitor;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;

import java.awt.BorderLayout;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Frame that shows the shared document through its own caret, with a placeholder label below it
 * for a future visualization.
 */
public final class MonitorFrame extends JFrame {

  public MonitorFrame(Editor editor) {

    super();

    this.setTitle("Dean Monitor");
    setDefaultCloseOperation(
        javax.swing.JFrame.EXIT_ON_CLOSE);

    try {

      // Create a "monitor" caret for the annotator to use.
      int annotator = ((CaretCreationResponse)editor.perform(new CaretCreationEdit())).getCaretId();
      
      // Create a text editor.
      TextEditor textEditor = new TextEditor(editor, annotator, false);
      
      // Create a scroll pane and add the text component to it.
      JScrollPane scrollPane = new JScrollPane(textEditor);

      // Create a dummy visualization component.
      JLabel dummyLabel = new JLabel("todo");
      
      // Create a split pane with two panes that show the text editor and the visualization panel.
      JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, dummyLabel);
      
      // Add the split pane to this frame.
      this.add(splitPane, BorderLayout.CENTER);

      this.pack();
      
      this.setVisible(true);

      // The divider can only be placed against a real height after the frame has been packed and
      // shown; this leaves 200 pixels for the lower pane. For example, a 700-pixel-high frame puts
      // the divider at 500.
      splitPane.setDividerLocation(getHeight() - 200);

      this.pack();
    } catch (RemoteException re) {
     // If creating the caret fails, the frame is never shown and only the stack trace is printed.
     re.printStackTrace();
    }
  }
}
