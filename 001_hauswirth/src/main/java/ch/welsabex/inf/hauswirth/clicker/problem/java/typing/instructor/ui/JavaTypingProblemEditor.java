/*
 * Lets an instructor edit a Java typing problem in a Swing panel. A name field sits on top, and an
 * editable source pane in the middle marks the expression to be typed with its text selection.
 * Legal/Illegal buttons and a type field sit at the bottom. setProblem copies a problem into these
 * widgets, getProblem builds a new problem from their current state, and clearProblem resets them
 * to an empty legal problem. The selection holds the problem's begin/end range, so the caret keeps
 * it visible while another widget has focus.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.typing.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;

public final class JavaTypingProblemEditor extends ProblemEditor {
    /**
     * Shared by the source pane and the type field so that the expression and its type read alike.
     */
    private static final Font FONT = new Font("Monospaced",Font.BOLD,20);
    
    private final JTextField nameField;
    private final JEditorPane sourcePane;
    private final JTextField typeField;
    private final JRadioButton typeErrorButton;
    private final JRadioButton typeCorrectButton;
    
    public JavaTypingProblemEditor() {
        super();
        this.setLayout(new BorderLayout(5,5));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        {
            // Name
            JPanel namePanel = new JPanel(new BorderLayout());
            namePanel.add(new JLabel("Name: "),BorderLayout.WEST);
            nameField = new JTextField();
            namePanel.add(nameField,BorderLayout.CENTER);
            add(namePanel,BorderLayout.NORTH);
        }

        {
            // Problem
            JPanel sourcePanel = new JPanel(new BorderLayout()); 
            sourcePanel.add(new JLabel("Source Code (select expression that has to be typed):"), BorderLayout.NORTH);
            
            sourcePane = new JEditorPane("text/plain","");
            sourcePane.setFont(FONT);
            sourcePane.setEditable(true);
            sourcePane.setPreferredSize(new Dimension(300,200));
            // force to show all the time:
            sourcePane.setCaret(new DefaultCaret() {
              @Override
              public void focusLost(FocusEvent e) {
                super.focusLost(e);
                setSelectionVisible(true);
              }
            });
            sourcePane.setSelectionColor(new Color(255,190,190));
            sourcePanel.add(new JScrollPane(sourcePane),BorderLayout.CENTER);
            
            add(sourcePanel,BorderLayout.CENTER);
        }
        
        {
            // Solution
            JPanel solutionPanel = new JPanel(new BorderLayout());
            solutionPanel.add(new JLabel("Correct Solution:"),BorderLayout.NORTH);

            JPanel p = new JPanel();
            
            // The group makes Illegal and Legal exclusive, so the legal flag can be read from
            // typeCorrectButton alone.
            ButtonGroup bg = new ButtonGroup();
            
            typeErrorButton = new JRadioButton("Illegal");
            p.add(typeErrorButton);
            bg.add(typeErrorButton);
            
            typeCorrectButton = new JRadioButton("Legal");
            p.add(typeCorrectButton);
            bg.add(typeCorrectButton);
            
            p.add(new JLabel("Type: "));
            typeField = new JTextField(12);
            typeField.setFont(FONT);
            p.add(typeField);
            solutionPanel.add(p,BorderLayout.CENTER);
            
            add(solutionPanel,BorderLayout.SOUTH);
        }
    }
    
    @Override
    public void clearProblem() {
        // Collapses the selection so that getProblem cannot pick up a stale range.
        sourcePane.select(0, 0);
        sourcePane.setText("");
        nameField.setText("");
        typeField.setText("");
        // Legal is preselected, so a cleared editor yields a legal problem with an empty type.
        typeCorrectButton.setSelected(true);
        typeErrorButton.setSelected(false);
    }
    
    @Override
    public void setProblem(final Problem p) {
        JavaTypingProblem problem = (JavaTypingProblem) p;
        nameField.setText(problem.getName());
        sourcePane.setText(problem.getSource());
        // Selecting after setText makes begin and end offsets into the new source. The pane may
        // not have focus, so visibility is forced.
        sourcePane.select(problem.getBegin(), problem.getEnd());
        sourcePane.getCaret().setSelectionVisible(true); // force
        // The type text is filled in even for an illegal problem.
        typeField.setText(problem.getType()); 
        typeCorrectButton.setSelected(problem.isLegal());
        typeErrorButton.setSelected(!problem.isLegal());
    }
    
    @Override
    public Problem getProblem() {
        // Only a legal problem carries the type text; when Illegal is chosen the type field is
        // ignored. With no selection, start and end both equal the caret position, which gives an
        // empty range.
        if (typeCorrectButton.isSelected()) {
            return new JavaTypingProblem(sourcePane.getText(),sourcePane.getSelectionStart(), sourcePane.getSelectionEnd(),
                    typeField.getText(), nameField.getText());
        } else {
            return new JavaTypingProblem(sourcePane.getText(), sourcePane.getSelectionStart(), sourcePane.getSelectionEnd(), 
                    nameField.getText());
        }
    }
    

}
