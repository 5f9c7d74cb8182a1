package ch.welsabex.inf.hauswirth.bpp.ui.record;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The main frame for the BPP core functionality.
 */
public class RecorderFrame extends JFrame {
  
  /**
   * Constructs a new main frame.
   */
  public RecorderFrame(Editor editor) throws RemoteException {
    super();
    
    setTitle("Dean Recorder");
    // Closing this frame ends the whole application.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    
    // Create a "primary" caret for the subject to use.
    int primary = ((CaretCreationResponse)editor.perform(new CaretCreationEdit())).getCaretId();
    
    // Create a text editor.
    TextEditor editorComponent = new TextEditor(editor, primary, true);
    // Style 0 is Font.PLAIN, at 16 points.
    editorComponent.setFont(new Font(Font.MONOSPACED, 0, 16));

    // Create a scroll pane and add the text component to it.
    JScrollPane scrollPane = new JScrollPane(editorComponent);
    
    // Add the scroll pane to this frame.
    this.add(scrollPane, BorderLayout.CENTER);
    
    // This sizes the frame to the scroll pane's preferred size but does not show it; the caller
    // must call setVisible.
    this.pack();
  }
}
