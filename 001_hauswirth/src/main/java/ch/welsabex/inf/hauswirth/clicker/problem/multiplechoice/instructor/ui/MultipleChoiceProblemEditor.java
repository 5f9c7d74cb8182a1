/*
 * Lets an instructor build or edit a multiple-choice problem: a name, an HTML or plain question,
 * and a list of choices. Each choice has an answer field, a description field and a button marking
 * it correct. The choices live in three parallel lists kept index-aligned with the grid rows, and
 * addChoice appends to all three together. The check box switches every marker in place between
 * grouped radio buttons and independent check boxes. setProblem fills the form from a problem, and
 * getProblem builds a new one from the non-blank rows only.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class MultipleChoiceProblemEditor
extends ProblemEditor {
  /**
   * The matte borders around the answer fields use the default label background colour.
   */
  private final static Color BORDER_COLOR = new JLabel().getBackground();
  private final JTextField nameField;
  private final JCheckBox multipleAnswerBox;
  private final JEditorPane questionPane;
  /**
   * answerFields, answerDescriptionFields and correctChoiceButtons share indexes: entry i of each
   * belongs to choice i.
   */
  private final ArrayList<JTextField> answerFields = new ArrayList<>();
  private final ArrayList<JTextField> answerDescriptionFields = new ArrayList<>();
  private final ArrayList<AbstractButton> correctChoiceButtons = new ArrayList<>();
  /**
   * Holds the radio buttons only while single selection is active; check boxes are never added to
   * it.
   */
  private final ButtonGroup buttonGroup = new ButtonGroup();
  private final JPanel answerContainer;
  private final GridBagLayout answerContainerLayout;
  
  public MultipleChoiceProblemEditor() {
    setLayout(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    
    // Name label and field

    final JPanel namePanel = new JPanel(new BorderLayout());

    namePanel.add(new JLabel("Name: "), BorderLayout.WEST);

    nameField = new JTextField();
    namePanel.add(nameField, BorderLayout.CENTER);

    add(namePanel, BorderLayout.NORTH);
    
    final JPanel qaPanel = new JPanel(new BorderLayout());
    
    final JPanel questionPanel = new JPanel(new BorderLayout());
    
    questionPanel.add(new JLabel("Question:"), BorderLayout.NORTH);
    
    questionPane = new JEditorPane("text/html", "");
    questionPane.setPreferredSize(new Dimension(400, 150));
    questionPanel.add(new JScrollPane(questionPane), BorderLayout.CENTER);
    
    qaPanel.add(questionPanel, BorderLayout.NORTH);
    
    final JPanel answerPanel = new JPanel(new BorderLayout());
  
    multipleAnswerBox = new JCheckBox("Multiple correct answers");
    answerPanel.add(multipleAnswerBox, BorderLayout.NORTH);
    
    answerContainerLayout = new GridBagLayout();
    answerContainer = new JPanel(answerContainerLayout);
    
    answerPanel.add(new JScrollPane(answerContainer), BorderLayout.CENTER);
    
    final JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    final JButton addButton = new JButton("Add Choice");
    addPanel.add(addButton);

    answerPanel.add(addPanel, BorderLayout.SOUTH);
    
    qaPanel.add(answerPanel, BorderLayout.CENTER);
    
    add(qaPanel, BorderLayout.CENTER);
    
    // Adds one empty choice so the form starts with a row to fill.
    addChoice();
    
    multipleAnswerBox.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ev) {
        
        if (ev.getStateChange() == ItemEvent.SELECTED)
          makeMultipleSelection();
        else
          makeSingleSelection();
      }
    });
    
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ev) {
        addChoice();
      }
    });
  }
  
  private void addChoice() {
    addChoice("", "", false);
  }
  
  private void addChoice(final String answer, final String answerDescription, final boolean selected) {
    final JTextField answerField = new JTextField(answer);
    // No bottom edge, so the answer field and the description field below it read as one box.
    answerField.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, BORDER_COLOR));
    answerField.setFont(new JLabel().getFont());
    
    final JTextField answerDescriptionField = new JTextField(answerDescription);
    answerDescriptionField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, BORDER_COLOR));
    
    final AbstractButton button;
    // The marker type follows the current mode so that new rows match the existing ones.
    if (multipleAnswerBox.isSelected())
      button = new JCheckBox();
    else {
      button = new JRadioButton();
      buttonGroup.add(button);
    }
    button.setSelected(selected);
    
    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 0;
    gbc.gridx = 0;
    // Each choice takes two grid rows: the button spans both in column 0, the answer sits on the
    // first row and the description on the second. For example, the third choice (size 2) uses
    // rows 4 and 5.
    gbc.gridy = answerFields.size() * 2;
    gbc.gridheight = 2;
    answerContainer.add(button, gbc);
    correctChoiceButtons.add(button);
  
    gbc.weightx = 1;
    gbc.gridx = 1;
    gbc.gridheight = 1;
    answerContainer.add(answerField, gbc);
    answerFields.add(answerField);

    gbc.gridy += 1;
    answerContainer.add(answerDescriptionField, gbc);
    answerDescriptionFields.add(answerDescriptionField);

    answerContainer.revalidate();
  }
  
  private void makeSingleSelection() {
    for (final AbstractButton button : new ArrayList<>(correctChoiceButtons)) {
      // The old constraints are reused so the new button lands in the same cell.
      final GridBagConstraints gbc = answerContainerLayout.getConstraints(button);
      answerContainer.remove(button);
      
      final int index = correctChoiceButtons.indexOf(button);
      final JRadioButton newButton = new JRadioButton();
      buttonGroup.add(newButton);
      // The button joins the group before it is selected, so the group keeps only one selection.
      // If several boxes were checked, only the last one stays selected.
      newButton.setSelected(button.isSelected());
      answerContainer.add(newButton, gbc);
      
      correctChoiceButtons.set(index, newButton);
    }
    
    answerContainer.revalidate();
  }
  
  private void makeMultipleSelection() {
    for (final AbstractButton button : new ArrayList<>(correctChoiceButtons)) {
      final GridBagConstraints gbc = answerContainerLayout.getConstraints(button);
      // Taken out of the group so the group no longer tracks discarded radio buttons.
      buttonGroup.remove(button);
      answerContainer.remove(button);
      
      final int index = correctChoiceButtons.indexOf(button);
      final JCheckBox newButton = new JCheckBox();
      newButton.setSelected(button.isSelected());
      answerContainer.add(newButton, gbc);
      
      correctChoiceButtons.set(index, newButton);
    }
    
    answerContainer.revalidate();
  }
  
  public void clearProblem() {
    nameField.setText("");
    questionPane.setText("");
    if (! multipleAnswerBox.isSelected()) {
      // radio buttons are still registered in the button group
      for (final AbstractButton button : correctChoiceButtons) {
        buttonGroup.remove(button);
      }
    }
    multipleAnswerBox.setSelected(false);
    // Unlike setProblem, this refills the form with five blank choices.
    answerContainer.removeAll();
    correctChoiceButtons.clear();
    answerFields.clear();
    answerDescriptionFields.clear();
    
    for (int i = 0; i < 5; i = i + 1)
      addChoice();

    answerContainer.revalidate();
  }

  public void setProblem(final Problem p) {
    final MultipleChoiceProblem problem = (MultipleChoiceProblem)p;
    
    nameField.setText(problem.getName());
    // An "<html>" prefix selects HTML editing; any other text is edited as plain text.
    if (problem.getQuestion().startsWith("<html>")) {
      questionPane.setContentType("text/html");
    } else {
      questionPane.setContentType("text/plain");
    }
    questionPane.setText(problem.getQuestion());

    // Changing the box fires its listener on the old buttons, which are discarded next. The new
    // rows then read the box to pick their marker type.
    multipleAnswerBox.setSelected(! problem.isSingleSelection());
    answerContainer.removeAll();
    correctChoiceButtons.clear();
    answerFields.clear();
    answerDescriptionFields.clear();
    
    final String[] answers = problem.getAnswers();
    final String[] answerDescriptions = problem.getAnswerDescriptions();
    final boolean[] correctChoices = problem.getCorrectAnswerSelections();
    // answerDescriptions must be non-null, and it and correctChoices must be at least as long as
    // answers. A null description just leaves its field empty.
    for (int i = 0; i < answers.length; i = i + 1)
      addChoice(answers[i], answerDescriptions[i], correctChoices[i]);
    
    // Adds a trailing blank row for another choice; getProblem drops it as long as it stays blank.
    addChoice();
    
    answerContainer.revalidate();
  }

  public Problem getProblem() {
    final String name = nameField.getText();
    final String question = questionPane.getText();
    
    int count = 0;
    
    // The first pass counts the rows to keep so the arrays can be sized exactly. A row counts if
    // its answer or its description is non-blank after trimming.
    for (int i = 0; i < answerFields.size(); i++)
      if (answerFields.get(i).getText().trim().length() != 0 || answerDescriptionFields.get(i).getText().trim().length() != 0)
        count++;

    final String[] answers = new String[count];
    final String[] answerDescriptions = new String[count];
    final boolean[] correctChoices = new boolean[count];

    count = 0;

    for (int i = 0; i < answerFields.size(); i++) {
      final String answer = answerFields.get(i).getText().trim();
      final String answerDescription = answerDescriptionFields.get(i).getText().trim();
      final boolean correctChoice = correctChoiceButtons.get(i).isSelected();

      if (answer.length() != 0 || answerDescription.length() != 0) {
        answers[count] = answer;
        // A blank description is stored as null. For example, rows ("A", ""), ("", ""), ("", "x")
        // give answers "A" and "" with descriptions null and "x".
        answerDescriptions[count] = (answerDescription.length() != 0 ? answerDescription : null);
        correctChoices[count] = correctChoice;
        count++;
      }
    }
    
    if (multipleAnswerBox.isSelected())
      return new MultipleChoiceProblem(question, answers, answerDescriptions, correctChoices, name);
    else {
      // Single selection stores one index: the last selected row, or 0 when no row is marked.
      int correctChoice = 0;
      
      for (int i = 0; i < correctChoices.length; i++)
        if (correctChoices[i])
          correctChoice = i;
        
      return new MultipleChoiceProblem(question, answers, answerDescriptions, correctChoice, name);
    }
  }
}
