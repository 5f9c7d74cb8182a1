/*
 * Shows a multiple-choice problem to a student and records the chosen answers in a
 * MultipleChoiceSolution. setSolution must run before getSolution returns anything other than
 * null. It rebuilds one button per answer: radio buttons tied by a fresh group when only one
 * answer may be picked, and check boxes otherwise. Each button's listener writes its state
 * straight into the held solution and reports changes to the tracer, so the solution is changed in
 * place.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.QuestionPane;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblem;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceSolution;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class MultipleChoiceSolutionEditor extends SolutionEditor {
  /**
   * Set by setSolution and then mutated by the button listeners; null until the first call.
   */
  private MultipleChoiceSolution solution;
  private final Tracer tracer;
  
  private final QuestionPane questionPane;
  private final JPanel answerPanel;
  
  public MultipleChoiceSolutionEditor(final Tracer tracer) {
    this.tracer = tracer;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    
    questionPane = new QuestionPane();
    add(questionPane, BorderLayout.NORTH);
    
    answerPanel = new JPanel();
    add(answerPanel, BorderLayout.CENTER);
  }

  public void setSolution(final Solution s) {
    this.solution = (MultipleChoiceSolution)s;
    final MultipleChoiceProblem problem = (MultipleChoiceProblem)solution.getProblem();
    
    // A new group for each call, so buttons from an earlier solution never constrain the new ones.
    final ButtonGroup bg = new ButtonGroup();
    
    questionPane.setText(problem.getQuestion());
    
    answerPanel.removeAll();
    
    final String[] answerDescriptions = problem.getAnswerDescriptions();
    final String[] answers = problem.getAnswers();
    
    answerPanel.setLayout(new GridLayout(answers.length, 1));

    for (int i = 0; i < answers.length; i++) {
      final int answer = i;
      // Shows the answer in bold with the description on a second line. A null description array
      // or entry adds nothing, so answer "B" with no description renders just a bold "B".
      final String answerText =
        "<html><font face=SansSerif size=-1><b>" + answers[answer] + "</b>" +
        (answerDescriptions == null ? "" :
         answerDescriptions[answer] == null ? "" : "<br>" + answerDescriptions[answer]);
        
      final AbstractButton button;
      if (problem.isSingleSelection()) {
        button = new JRadioButton(answerText);
        bg.add(button);
      } else
        button = new JCheckBox(answerText);
      
      button.setFont(new TextField().getFont());
      // The saved state is applied before the listener is attached, so restoring a selection
      // neither writes back nor logs.
      button.setSelected(solution.getAnswerSelection(answer));
      answerPanel.add(button);
      
      button.addItemListener(new ItemListener() {
        public void itemStateChanged(final ItemEvent ev) {
          final boolean selected = ev.getStateChange() == ItemEvent.SELECTED;
          
          solution.setAnswerSelection(answer, selected);
          
          // With radio buttons, picking a new answer also fires a deselect for the old one. That
          // event still clears the old answer in the solution but is not logged.
          if (selected)
            tracer.log("ChoiceSelected", new String[] {"" + answer, problem.getAnswers()[answer]});
          else if (! problem.isSingleSelection())
            tracer.log("ChoiceDeselected", new String[] {"" + answer, problem.getAnswers()[answer]});
        }
      });
    }
  }
  
  public Solution getSolution() {
    return solution;
  }
}
