/*
 * Swing panel where a student answers a typing problem. It shows the source read-only with the
 * target range highlighted in light red, plus a type field and Legal/Illegal radio buttons.
 * setSolution loads the problem's source, its highlight and the current answer. After that, each
 * field edit and radio click writes straight into the held JavaTypingSolution and logs an event
 * when a tracer is present. setSolution must run before the student interacts, because the
 * listeners use the solution without a null check.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public final class JavaTypingSolutionEditor extends SolutionEditor {
    private static final class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
        public MyHighlightPainter(Color color) {
            super(color);
        }
    }


    private static final Font FONT = new Font("Monospaced", Font.BOLD, 30);
    private static final MyHighlightPainter HIGHLIGHT_PAINTER = new MyHighlightPainter(new Color(255, 190, 190));

    private final Tracer tracer;
    private final JEditorPane sourcePane;
    private final Highlighter highlighter;
    /**
     * Handle of the single highlight created in the constructor; setSolution moves it rather than
     * adding a new highlight for each problem.
     */
    private Object highlightTag;
    private final JTextField typeField;
    private final JRadioButton typeErrorButton;
    private final JRadioButton typeCorrectButton;
    private JavaTypingSolution solution;
    /** True while setSolution fills the type field. */
    private boolean loading;


    public JavaTypingSolutionEditor(final Tracer tracer) {
        this.tracer = tracer;

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        QuestionPane questionPane = new QuestionPane();
        questionPane.setText("<html>Determine the type of the highlighted expression.<br>If the expression is not correctly typed, select <i>Illegal</i>.");
        add(questionPane, BorderLayout.NORTH);

        sourcePane = new JEditorPane("text/plain", "");
        sourcePane.setFont(FONT);
        sourcePane.setEditable(false);
        highlighter = sourcePane.getHighlighter();
        try {
            // Registers an empty 0..0 highlight so that a tag already exists for changeHighlight
            // to reposition later.
            highlightTag = highlighter.addHighlight(0, 0, HIGHLIGHT_PAINTER);
        }
        catch (BadLocationException ex) {
            ex.printStackTrace();
        }
        add(new JScrollPane(sourcePane), BorderLayout.CENTER);

        typeField = new JTextField(12);
        typeField.setFont(FONT);
        JPanel p = new JPanel();
        // The group makes the two buttons mutually exclusive, which both action listeners rely on
        // when they read only typeCorrectButton.
        ButtonGroup bg = new ButtonGroup();
        typeErrorButton = new JRadioButton("Illegal");
        p.add(typeErrorButton);
        bg.add(typeErrorButton);
        typeCorrectButton = new JRadioButton("Legal");
        p.add(typeCorrectButton);
        bg.add(typeCorrectButton);
        p.add(new JLabel("Type: "));
        p.add(typeField);
        add(p, BorderLayout.SOUTH);

        // Insert, remove and attribute changes run the same steps: the trimmed text becomes the
        // type, and a non-empty type means legal. Typing " int " stores "int" and selects Legal,
        // while deleting every character stores "" and selects Illegal. Only the logged event name
        // differs between the three, and the untrimmed text is what gets logged.
        typeField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent ev) {
                if (loading) {
                    return;
                }
                String type = typeField.getText().trim();
                boolean newTypeCorrectness = type.length()>0;
                solution.setType(type);
                solution.setLegal(newTypeCorrectness);
                // setSelected fires no action events, so syncing the radios here does not trigger
                // the button listeners.
                typeCorrectButton.setSelected(newTypeCorrectness);
                typeErrorButton.setSelected(!newTypeCorrectness);
                // Trace it.
                if(tracer != null) {
                	tracer.log("TypeFieldInsert", typeField.getText());
                }
            }

            public void changedUpdate(DocumentEvent ev) {
                if (loading) {
                    return;
                }
                String type = typeField.getText().trim();
                boolean newTypeCorrectness = type.length()>0;
                solution.setType(type);
                solution.setLegal(newTypeCorrectness);
                typeCorrectButton.setSelected(newTypeCorrectness);
                typeErrorButton.setSelected(!newTypeCorrectness);
                // Trace it.
                if(tracer != null) {
                	tracer.log("TypeFieldChanged", typeField.getText());
                }
            }

            public void removeUpdate(DocumentEvent ev) {
                if (loading) {
                    return;
                }
                String type = typeField.getText().trim();
                boolean newTypeCorrectness = type.length()>0;
                solution.setType(type);
                solution.setLegal(newTypeCorrectness);
                typeCorrectButton.setSelected(newTypeCorrectness);
                typeErrorButton.setSelected(!newTypeCorrectness);
                // Trace it.
                if(tracer != null) {
                	tracer.log("TypeFieldRemove", typeField.getText());
                }
            }
        });

        typeCorrectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Choosing Legal sets the flag and enables the field; the stored type is kept
                // whichever button is chosen.
                boolean selected = typeCorrectButton.isSelected();
                solution.setLegal(selected);
                typeField.setEnabled(selected);
                // Trace it.
                if(selected && tracer != null) tracer.log("CorrectSelected");
            }
        });

        typeErrorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Because the group clears typeCorrectButton when Illegal is chosen, this reads
                // false, disables the field and leaves the stored type untouched.
                boolean selected = typeCorrectButton.isSelected();
                solution.setLegal(selected);
                typeField.setEnabled(selected);
                // Trace it.
                if(!selected && tracer != null) tracer.log("ErrorSelected");
            }
        });
    }


    public void setSolution(Solution s) {
        this.solution = (JavaTypingSolution)s;

        JavaTypingProblem problem = (JavaTypingProblem)solution.getProblem();
        sourcePane.setText(problem.getSource());
        try {
            // begin and end come from the problem, whose constructor ensures they lie within the
            // source that was just set as the pane's text.
            highlighter.changeHighlight(highlightTag, problem.getBegin(), problem.getEnd());
        }
        catch (BadLocationException ex) {
            ex.printStackTrace();
        }
        // The document listener ignores this load, so the stored solution stays as it was.
        loading = true;
        // setText fires remove and insert events. Without the flag, a solution stored as
        // legal=false with type "int" would be flipped to legal=true by the insert.
        typeField.setText(solution.getType());
        loading = false;
        // The field and radios follow the stored flag, not the text, so an illegal answer shows
        // its kept type in a disabled field.
        typeField.setEnabled(solution.isLegal());
        typeCorrectButton.setSelected(solution.isLegal());
        typeErrorButton.setSelected(!solution.isLegal());
    }


    public Solution getSolution() {
        return solution;
    }
}
