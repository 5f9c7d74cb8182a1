package ch.welsabex.inf.hauswirth.bpp.ui.record;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;
import ch.welsabex.inf.hauswirth.bpp.ui.monitor.MonitorFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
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

  /**
   * Main: a recorder and, to its right, a monitor on one document, recorded to a new history
   * file.
   */
  public static void main(String[] args) {
    final LocalEditor editor = RecorderFrame2.createRecordedEditor();

    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          RecorderFrame recorder = new RecorderFrame(editor);
          recorder.setVisible(true);
          MonitorFrame monitor = new MonitorFrame(editor);
          monitor.setLocation(recorder.getX() + recorder.getWidth(), recorder.getY());
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
