/*
 * Records which answers of a multiple-choice problem are selected, one boolean per answer
 * position, starting from the problem's correct selections or from none.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

public final class MultipleChoiceSolution extends AbstractSolution {

  private final boolean[] answerSelections;
  
  public MultipleChoiceSolution(MultipleChoiceProblem problem, boolean completed) {
    super(problem);
    if (completed) {
      this.answerSelections = problem.getCorrectAnswerSelections();
    } else {
      // A new Java boolean array is all false, so no answer starts selected.
      this.answerSelections = new boolean[problem.getAnswers().length];
    }
  }
  
  public void setAnswerSelection(int answer, boolean selected) {
    answerSelections[answer] = selected;
  }
  
  public boolean getAnswerSelection(int answer) {
    return answerSelections[answer];
  }
}
