package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;

import java.util.ArrayList;

/**
 * One problem of a session with the submissions and the feedback it got. Thread-safe.
 */
public final class Step {

  /**
   * A review: who gave it, whose submission it is about, and the feedback.
   */
  public static final class FeedbackEntry {

    private final String giverName;
    private final Token receiverToken;
    private final Feedback feedback;

    public FeedbackEntry(String giverName, Token receiverToken, Feedback feedback) {
      this.giverName = giverName;
      this.receiverToken = receiverToken;
      this.feedback = feedback;
    }

    public String getGiverName() {
      return giverName;
    }

    public Token getReceiverToken() {
      return receiverToken;
    }

    public Feedback getFeedback() {
      return feedback;
    }
  }

  private final Problem problem;
  private final ArrayList<Submission> submissions = new ArrayList<Submission>();
  private final ArrayList<FeedbackEntry> feedback = new ArrayList<FeedbackEntry>();

  public Step(Problem problem) {
    this.problem = problem;
  }

  public Problem getProblem() {
    return problem;
  }

  public synchronized void addSubmission(Submission submission) {
    submissions.add(submission);
  }

  /**
   * The submissions in arrival order.
   */
  public synchronized Submission[] getSubmissions() {
    return submissions.toArray(new Submission[0]);
  }

  public synchronized void addFeedback(FeedbackEntry entry) {
    feedback.add(entry);
  }

  /**
   * The feedback about the receiver's submission, in arrival order.
   */
  public synchronized FeedbackEntry[] getFeedback(Token receiver) {
    ArrayList<FeedbackEntry> found = new ArrayList<FeedbackEntry>();
    for (FeedbackEntry entry : feedback) {
      if (entry.getReceiverToken().equals(receiver)) {
        found.add(entry);
      }
    }
    return found.toArray(new FeedbackEntry[0]);
  }
}
