/*
 * Runs a guided recording session: the frame shows one instruction at a time above a text editor,
 * and a button advances a zero-based step counter through the STEPS texts. Each step change is
 * written into the edit stream as a TaskStartMarker, so the recorded history shows where each task
 * begins. After the last step, a modal dialog collects subject details, performs them as Comment
 * edits and exits the program. createRecordedEditor builds the LocalEditor both recorder mains
 * use: a listener logs every non-speculative edit to a HistoryManager, and a shutdown hook closes
 * that history when the JVM exits.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.record;

import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.Comment;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Edit;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.model.EditorListener;
import ch.welsabex.inf.hauswirth.bpp.model.HistoryManager;
import ch.welsabex.inf.hauswirth.bpp.model.LocalEditor;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Response;
import ch.welsabex.inf.hauswirth.bpp.model.TaskStartMarker;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A recorder frame that guides the subject though various editing steps.
 */
public class RecorderFrame2 extends JFrame {
  
  /**
   * Task texts shown in order, one per step; the embedded code tags only render because updateStep
   * wraps the text in an html label, while the TaskStartMarker gets the raw text including the
   * tags.
   */
  private static final String[] STEPS = {
    "Familiarize yourself with this text editor. Try to enter and delete text." + 
    " Try to navigate with the cursor (e.g. control-left, control-right moves a word back resp. forward)." +
    " Try to select text (mouse double-click selects word; mouse tripple-click selectes line).",
    "Write a Java class called <code>BoundedQueue</code> storing elements of type Object." +
    " The capacity of the queue is specified as an argument to the constructor." +
    " Besides the constructor, it has three methods: <code>int getSize()</code> returning the number of elements currently in the queue," + 
    " <code>void enqueue(Object element)</code> enqueueing the given element at the back of the queue, and <code>Object dequeue()</code> dequeueing the element from the front of the queue." +
    " An enqueue on a full queue should throw an OverflowException. A dequeue on an empty queue should throw an UnderflowException. Assume that the two exception classes already exist and have constructors without arguments.",
    "Turn the <code>BoundedQueue</code> class into a generic class, with a type parameter <code>E</code> that represents the element type.",
  };
  private final Editor editor;
  private final TextEditor editorComponent;
  /**
   * Zero-based index into STEPS of the task on screen; it starts at 0 and is only ever incremented
   * by the next button, so the user-facing number is step plus one.
   */
  private int step;
  private final JLabel instructionLabel;
  private final JButton button;
  
  /**
   * Constructs a new recorder frame.
   */
  public RecorderFrame2(Editor editor) throws RemoteException {
    this.editor = editor;

    setTitle("Recorder");
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Create the frame's content pane and add a border to it.
    JPanel content = new JPanel();
    // Gaps of 5 pixels between the north, center and south regions, plus an empty 5-pixel margin
    // around the whole content pane.
    content.setLayout(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setContentPane(content);

    // Create an instruction label and add it to the frame.
    instructionLabel = new JLabel();
    instructionLabel.setFont(new Font(Font.SANS_SERIF, 0, 15));
    this.add(instructionLabel, BorderLayout.NORTH);

    // Create a "primary" caret for the subject to use.
    int primary = ((CaretCreationResponse)editor.perform(new CaretCreationEdit())).getCaretId();
    
    // Create a text editor.
    editorComponent = new TextEditor(editor, primary, true);
    editorComponent.setFont(new Font(Font.MONOSPACED, 0, 16));

    // Create a scroll pane and add the text component to it.
    JScrollPane scrollPane = new JScrollPane(editorComponent);
    
    // Add the scroll pane to this frame.
    this.add(scrollPane, BorderLayout.CENTER);

    // Create a panel with a next button.
    button = new JButton();
    // The button sits in its own FlowLayout panel so it keeps its preferred size instead of
    // stretching across the south region.
    JPanel bp = new JPanel();
    bp.add(button);
    this.add(bp, BorderLayout.SOUTH);

    // Add an action listener to the next button.
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Advance first, then choose: for example with 3 steps, clicking while step is 2 makes
        // step 3, which is not below STEPS.length, so finish() runs instead of updateStep().
        step++;
        if (step < STEPS.length) updateStep();
        else finish();
      }
    });
    
    // Shows step 0 and logs its marker at construction time, before the frame becomes visible.
    updateStep();

    // Fixed initial size rather than pack(), since the html label's preferred width would follow
    // the length of the instruction text.
    setSize(1024, 700);
  }
  
  private void updateStep() {
    // Entering the second task, a fresh caret is created, moved to the document start and then to
    // the end with the flag set to true, and a delete is performed on it; these go through
    // editor.perform like the subject's own edits, so the editor's listeners see them too.
    if (step == 1) {
      try {
        int selectAll = ((CaretCreationResponse)editor.perform(new CaretCreationEdit())).getCaretId();
        editor.perform(new MoveToBeginOfDocumentEdit(selectAll, false));
        editor.perform(new MoveToEndOfDocumentEdit(selectAll, true));
        editor.perform(new DeleteEdit(selectAll));
      }catch(RemoteException re) {
        re.printStackTrace();
      }
    }

    if (step < STEPS.length) {
      try {
        // Marker text is the one-based number and the task, e.g. step 0 gives "1. Familiarize
        // yourself…"; it is performed after the clearing edits above, so in the history those
        // precede the marker.
        editor.perform(new TaskStartMarker((step+1) + ". " + STEPS[step]));
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      // With step 1 the label reads "Step 2 of 3:" followed by the task as an html paragraph.
      instructionLabel.setText("<html><b>Step " + (step+1) + " of " + STEPS.length + ":</b><p>" + STEPS[step] + "</html>");
      button.setText("I'm done with step " + (step+1));
      // Returns keyboard focus to the text component, since clicking the button moved focus onto
      // the button.
      editorComponent.requestFocus();
    } else {
      // Reached only if updateStep runs with step at or past the end of STEPS.
      button.setEnabled(false);
    }
  }

  /**
   * Builds and shows a modal dialog; because it is modal, setVisible below blocks until the dialog
   * is closed or the program exits from its button.
   */
  private void finish() {
    // Ask for the subject's information.
    JDialog d = new JDialog(this, "Subject Information", true) {{
        JPanel contents = new JPanel();
        contents.setLayout(new BorderLayout(5, 5));
        contents.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setContentPane(contents);

        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Grid rows: 0 holds the language checkbox, 1 a notice spanning both columns, 2 and 3 the
        // name fields and 4 the comments area; column 0 has weight 0 for labels and column 1
        // weight 1, so the inputs take the extra width.
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0.0d; gbc.weighty = 0.0d;
        gbc.fill = GridBagConstraints.BOTH;

        gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0;
        p.add(new JLabel("Language: "), gbc);
        final JCheckBox javaIsPrimaryLanguage = new JCheckBox("Java is one of my frequently-used programming languages");
        javaIsPrimaryLanguage.setSelected(true);
        gbc.gridx = 1; gbc.weightx = 1;
        p.add(javaIsPrimaryLanguage, gbc);

        gbc.gridx = 0; gbc.gridy ++; gbc.gridwidth = 2;
        p.add(new JLabel("The following information is optional:"), gbc);

        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy++; gbc.weightx = 0;
        p.add(new JLabel("First name: "), gbc);
        final JTextField firstNameField = new JTextField(10);
        gbc.gridx = 1; gbc.weightx = 1;
        p.add(firstNameField, gbc);

        gbc.gridx = 0; gbc.gridy++; gbc.weightx = 0;
        p.add(new JLabel("Last name: "), gbc);
        final JTextField lastNameField = new JTextField(10);
        gbc.gridx = 1; gbc.weightx = 1;
        p.add(lastNameField, gbc);

        gbc.gridx = 0; gbc.gridy++; gbc.weightx = 0;
        p.add(new JLabel("Comments:"), gbc);
        final JTextArea comments = new JTextArea(5, 40);
        gbc.gridx = 1; gbc.weightx = 1;
        p.add(new JScrollPane(comments), gbc);

        add(p, BorderLayout.CENTER);
        final JButton okButton = new JButton("Done");
        JPanel bp = new JPanel();
        bp.add(okButton);
        add(bp, BorderLayout.SOUTH);
        okButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            try {

              // Each answer is recorded as a named Comment edit, so it lands in the same history
              // as the typed text; empty fields are recorded as empty strings.
              editor.perform(new Comment("FirstName", firstNameField.getText()));
              editor.perform(new Comment("LastName", lastNameField.getText()));
              // Concatenation with an empty string turns the checkbox state into "true" or
              // "false".
              editor.perform(new Comment("JavaIsPrimaryLanguage", ""+javaIsPrimaryLanguage.isSelected()));
              editor.perform(new Comment("Comments", comments.getText()));
            } catch(RemoteException re) {
              re.printStackTrace();
            }
            // Exits whether or not the comments were performed; System.exit runs the shutdown hook
            // registered in createRecordedEditor, which closes the history file.
            System.exit(0);
          }
        });

      }};
    d.pack();
    d.setLocationRelativeTo(null); // center on screen
    d.setVisible(true);
  }
  
  /**
   * Main.
   */
  public static void main(String[] args) {

    // The editor and its history logging exist before any Swing component; the frame itself is
    // created on the event dispatch thread.
    final LocalEditor editor = createRecordedEditor();

    // Create the main frame.
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          new RecorderFrame2(editor).setVisible(true);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * An editor whose edits are recorded to a new history file; both recorders' mains use it.
   */
  static LocalEditor createRecordedEditor() {
    final LocalEditor editor = new LocalEditor();
    // Created here rather than in a field so the shutdown hook and the listener below can both
    // capture it as a final local.
    final HistoryManager history = new HistoryManager(true);

    // Closes the history on any normal JVM exit, including the frames' EXIT_ON_CLOSE and the
    // dialog's System.exit.
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override
      public void run() {
        history.close();
      }
    });

    editor.addEditorListener(new EditorListener() {
      @Override
      public void editPerformed(Edit edit, Response response, boolean speculative) {
        // Only non-speculative edits reach the log; speculative ones are passed to listeners but
        // not written.
        if (!speculative) {
          history.log(edit);
        }
      }
    });
    return editor;
  }
}
