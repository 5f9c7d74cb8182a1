package ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractProblem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;

public final class MultipleChoiceProblem extends AbstractProblem {
    
    private final String question;
    private final String[] answers;
    private final String[] answerDescriptions;
    private final boolean[] correctChoices;
    private final boolean singleSelection;

    /**
     * Creates a new instance for a problem with one correct answer.
     *
     * @param question question description (should end with question mark)
     * @param answers an array referencing the string representations of the answers
     * @param correctAnswer the index of the correct answer within the answers array
     * @param name problem name
     */
    public MultipleChoiceProblem(final String question, final String[] answers, final int correctAnswer, final String name) {
        this(question, answers, null, correctAnswer, name);
    }

    /**
     * Creates a new instance for a problem with one correct answer, but
     * with descriptions of the individual answers.
     *
     * @param question question description (should end with question mark)
     * @param answers an array referencing the string representations of the answers
     * @param answerDescriptions an array referencing the additional descriptions of the answers
     * @param correctAnswer the index of the correct answer within the answers array
     * @param name problem name
     */
    public MultipleChoiceProblem(final String question, final String[] answers, final String[] answerDescriptions, final int correctAnswer, final String name) {
        super(name);
        // Descriptions are optional, but when given they must match the answers one to one.
        if (answerDescriptions != null && answers.length != answerDescriptions.length) {
            throw new IllegalArgumentException("answers.length!=answerDescriptions.length");
        }
        this.question = question;
        // The arrays are kept by reference and returned as-is by the getters, so later changes to
        // them by a caller change this problem.
        this.answers = answers;
        // Missing descriptions become an array of nulls of the same length, so index lookups stay
        // in range.
        this.answerDescriptions = (answerDescriptions==null)?new String[answers.length]:answerDescriptions;
        this.correctChoices = new boolean[answers.length];
        // An index outside 0..answers.length-1 throws ArrayIndexOutOfBoundsException. This
        // constructor always marks exactly one choice as correct.
        this.correctChoices[correctAnswer] = true;
        this.singleSelection = true;
    }

    /**
     * Creates a new instance for a problem with multiple correct answers.
     *
     * @param question question description (should end with question mark)
     * @param answers an array referencing the string representations of the answers
     * @param correctChoices an array of booleans indicating the correct answers within the answers array
     * @param name problem name
     */
    public MultipleChoiceProblem(final String question, final String[] answers, final boolean[] correctChoices, final String name) {
        this(question, answers, null, correctChoices, name);
    }

    /**
     * Creates a new instance for a problem with multiple correct answers, but
     * with descriptions of the individual answers.
     *
     * @param question question description (should end with question mark)
     * @param answers an array referencing the string representations of the answers
     * @param answerDescriptions an array referencing the additional descriptions of the answers
     * @param correctChoices an array of booleans indicating the correct answers within the answers array
     * @param name problem name
     */
    public MultipleChoiceProblem(final String question, final String[] answers, final String[] answerDescriptions, final boolean[] correctChoices, final String name) {
        super(name);
        if (answerDescriptions != null && answers.length != answerDescriptions.length) {
            throw new IllegalArgumentException("answers.length!=answerDescriptions.length");
        }
        // Any number of choices may be marked correct here, including none or all.
        if (answers.length != correctChoices.length) {
            throw new IllegalArgumentException("answers.length!=correctChoices.length");
        }
        this.question = question;
        this.answers = answers;
        this.answerDescriptions = (answerDescriptions==null)?new String[answers.length]:answerDescriptions;
        // This array is the same one passed in by the caller.
        this.correctChoices = correctChoices;
        this.singleSelection = false;
    }

    /**
     * Returns the question.
     * 
     * @return question string
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Returns an array of the answers.
     * 
     * @return answer array referencing the string representations of the answers.
     */
    public String[] getAnswers() {
        return answers;
    }

    /**
     * Returns an array of the individual answer descriptions.
     *
     * @return answer array referencing the hints for the string representations of the answers.
     */
    public String[] getAnswerDescriptions() {
        return answerDescriptions;
    }

    /**
     * Returns an array indicating which choice is correct.
     *
     * @return correct answer selection array.
     */
    public boolean[] getCorrectAnswerSelections() {
        return correctChoices;
    }

    /**
     * Returns whether this is a single selection problem (i.e. only one
     * correct answer).
     *
     * @return true if this is a single selection problem
     */
    public boolean isSingleSelection() {
        return singleSelection;
    }

    /**
     * Returns the problem type.
     * 
     * @return problem type
     */
    public ProblemType getProblemType() {
        return MultipleChoiceProblemType.getInstance();
    }

    /**
     * Creates an empty solution of the appropriate type.
     * 
     * @return empty solution object
     */
    public Solution createEmptySolution() {
        return new MultipleChoiceSolution(this, false);
    }

    /**
     * Returns whether this problem has example solution.
     * 
     * @return true for this class
     */
    public boolean hasExampleSolution() {
        return true;
    }

    /**
     * Creates an example solution of the appropriate type.
     * 
     * @return example solution
     */
    public Solution getExampleSolution() {
        return new MultipleChoiceSolution(this, true);
    }

    /**
     * Returns whether this problem has always a single solution.
     * 
     * @return true because multiple choice problems always have a single solution
     */
    public boolean hasUniqueSolution() {
        return true;
    }
    
    @Override
    public boolean equals(final Object other) {
        // Problems with equal content are still unequal if the superclass check fails.
        if (!super.equals(other)) return false;
        if (!(other instanceof MultipleChoiceProblem)) return false;
        MultipleChoiceProblem o = (MultipleChoiceProblem) other;
        if (!o.question.equals(question)) return false;
        if (o.singleSelection!=singleSelection) return false;
        if (o.answers.length!=answers.length) return false;
        for(int i=0; i< answers.length; ++i) {
          if (!o.answers[i].equals(answers[i])) {
              return false;
          }
          // A null description equals only another null description.
          if (o.answerDescriptions[i] != null && answerDescriptions[i] != null) {
            if (!o.answerDescriptions[i].equals(answerDescriptions[i])) {
                return false;
            }
          } else if (o.answerDescriptions[i] != null || answerDescriptions[i] != null) {
            return false;
          }
          // This reads (!a) == b, so it returns false exactly when the two correctness flags
          // differ.
          if (!o.correctChoices[i] == correctChoices[i]) {
              return false;
          }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only fields that equals compares are hashed, so equal problems hash equally. Answer
        // texts are left out, which only costs distinctness. ~0 flips every bit for
        // multiple-selection problems.
        return super.hashCode() ^ question.hashCode() ^ (singleSelection?0:~0) ^ answers.length;
    }

}
