/*
 * Runs an InstructorImpl in the test process with RecordingAgent agents that record each call.
 * Calls to agents arrive asynchronously, so the tests poll with waitFor. Listener callbacks must
 * arrive on the event dispatch thread, and the event list is compared only after Gui.run has
 * drained the queue. The tests cover a full session, credential checks for each anonymity, agents
 * dropped after a failing call, late joiners, and how feedback requests hand out other students'
 * solutions.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Agent;
import ch.welsabex.inf.hauswirth.clicker.common.model.AliasCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.AnonymousCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Credentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupAliasCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupNameCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupPickCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.IllegalTokenException;
import ch.welsabex.inf.hauswirth.clicker.common.model.InsufficientCredentialsException;
import ch.welsabex.inf.hauswirth.clicker.common.model.NameCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.PasswordCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/** A session in process, with agents that record the instructor's calls. */
public class InstructorImplTest {

  /** An agent that records its calls; it may fail them. */
  public static class RecordingAgent implements Agent {
    /**
     * Synchronized because calls may land on threads other than the test's, which waits for them.
     */
    public final List<Object> calls = Collections.synchronizedList(new ArrayList<Object>());
    /**
     * When set, setProblem and requestFeedback throw before recording anything. endSession never
     * fails.
     */
    boolean failing;

    public void setProblem(Problem problem) throws RemoteException {
      fail();
      calls.add(problem);
    }

    public void requestFeedback(Feedback feedback) throws RemoteException {
      fail();
      calls.add(feedback);
    }

    public void endSession() throws RemoteException {
      calls.add("end");
    }

    private void fail() throws RemoteException {
      if (failing) {
        throw new RemoteException("gone");
      }
    }
  }

  /**
   * Polls up to 250 times, 20 ms apart, which is about five seconds, then fails with "timed out"
   * if the condition still does not hold.
   */
  public static void waitFor(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean(), "timed out");
  }

  static Problem[] problems() {
    return MultipleChoiceProblemType.getInstance().createExampleProblems();
  }

  @Test
  void sessionFromConnectToDisconnect() throws Exception {
    InstructorImpl impl = new InstructorImpl(Anonymity.NAME, new Group[0]);
    List<String> events = Collections.synchronizedList(new ArrayList<String>());
    impl.addInstructorImplListener(new InstructorImplListener() {
      void seen(String event) {
        // Every callback is checked to run on the event dispatch thread.
        assertTrue(EventQueue.isDispatchThread());
        events.add(event);
      }
      public void problemChanged(Problem problem) {
        // Records the step count the listener sees. "problem 1" shows the first step already
        // exists when problemChanged fires.
        seen("problem " + impl.getSession().getNumberOfSteps());
      }
      public void problemChangeConfirmed(Connection connection, Problem problem) {
        seen("confirmed");
      }
      public void solutionReceived(Connection connection, Solution solution) {
        seen("solution " + connection.getName() + " " + (connection.getSolution() == solution));
      }
      public void feedbackReceived(Feedback feedback) {
        seen("feedback " + feedback.getPredicateValue("correct"));
      }
      public void agentConnected(Connection connection) {
        seen("connected " + connection.getName());
      }
      public void agentDisconnected(Connection connection) {
        seen("disconnected " + connection.getName());
      }
    }, true);
    RecordingAgent ann = new RecordingAgent();
    RecordingAgent bob = new RecordingAgent();
    Token annToken = impl.connect(ann, new NameCredentials("Ann"));
    Token bobToken = impl.connect(bob, new NameCredentials("Bob"));
    assertNotEquals(annToken, bobToken);
    Problem problem = problems()[0];
    impl.setCurrentProblem(problem);
    // Five events: two connections, the problem change, and one confirmation per agent.
    waitFor(() -> ann.calls.size() == 1 && bob.calls.size() == 1 && events.size() == 5);
    assertSame(problem, ann.calls.get(0));
    Solution annSolution = problem.getExampleSolution();
    Solution bobSolution = problem.createEmptySolution();
    impl.submitSolution(annToken, annSolution);
    impl.submitSolution(bobToken, bobSolution);
    Step step = impl.getSession().getStep(0);
    // Submissions keep their arrival order, and the connection holds the very solution object that
    // was submitted.
    assertEquals(List.of("Ann", "Bob"), List.of(step.getSubmissions()[0].getName(), step.getSubmissions()[1].getName()));
    assertSame(annSolution, impl.getConnections()[0].getSolution());

    // With two solutions, each agent is asked to review the other's solution.
    impl.requestFeedback(new String[] { "correct" });
    waitFor(() -> ann.calls.size() == 2 && bob.calls.size() == 2);
    Feedback toAnn = (Feedback) ann.calls.get(1);
    assertSame(bobSolution, toAnn.getSolution());
    assertSame(annSolution, ((Feedback) bob.calls.get(1)).getSolution());
    // Ann's feedback is filed under Bob's token, the owner of the reviewed solution, with Ann as
    // giver. Her own connection counts one feedback received from her.
    toAnn.setPredicateValue("correct", true);
    impl.submitFeedback(annToken, toAnn);
    assertEquals(1, step.getFeedback(bobToken).length);
    assertEquals("Ann", step.getFeedback(bobToken)[0].getGiverName());
    assertEquals(0, step.getFeedback(annToken).length);
    assertEquals(1, impl.getConnections()[0].getReceivedFeedbackCount());

    impl.disconnect(bobToken);
    // Only Ann gets "end", because Bob was removed before endSession.
    assertEquals(1, impl.getConnections().length);
    impl.endSession();
    assertEquals("end", ann.calls.get(2));
    // An empty EDT task flushes pending listener events before the list is compared. endSession
    // adds no event.
    Gui.run(() -> { });
    assertEquals(List.of("connected Ann", "connected Bob", "problem 1", "confirmed", "confirmed", "solution Ann true",
        "solution Bob true", "feedback true", "disconnected Bob"), events);
  }

  @Test
  void credentialsMustMatchTheSessionAnonymity() throws Exception {
    // kinds and names line up with Anonymity.values() by index. Only the matching kind connects,
    // and PasswordCredentials with null parts never does. For example, ANONYMOUS names its first
    // connection "Student 1".
    Credentials[] kinds = { new AnonymousCredentials(), new AliasCredentials("ace"), new NameCredentials("Ann"),
        new PasswordCredentials(null, null), new GroupAliasCredentials("Team"),
        new GroupNameCredentials("Reds"), new GroupPickCredentials("Blue") };
    String[] names = { "Student 1", "ace", "Ann", null, "Team", "Reds", "Blue" };
    Anonymity[] anonymities = Anonymity.values();
    for (int a = 0; a < anonymities.length; a++) {
      InstructorImpl impl = new InstructorImpl(anonymities[a], new Group[] { new Group("Red"), new Group("Blue") });
      for (int k = 0; k < kinds.length; k++) {
        final Credentials credentials = kinds[k];
        if (a == k && names[k] != null) {
          impl.connect(new RecordingAgent(), credentials);
          Connection c = impl.getConnections()[0];
          assertEquals(names[k], c.getName());
          // Group credentials, from index 4 on, put the connection in the named group. Other kinds
          // get a group named after the connection.
          assertEquals(k >= 4 ? names[k] : c.getName(), c.getGroup().getName());
        } else {
          assertThrows(InsufficientCredentialsException.class, () -> impl.connect(new RecordingAgent(), credentials));
        }
      }
      // null credentials are rejected under every anonymity.
      assertThrows(InsufficientCredentialsException.class, () -> impl.connect(new RecordingAgent(), null));
    }
  }

  @Test
  void errorPathsAndLateComers() throws Exception {
    InstructorImpl impl = new InstructorImpl(Anonymity.ANONYMOUS, new Group[0]);
    Problem first = problems()[0];
    Problem second = problems()[1];
    // Tokens never handed out by connect are rejected.
    assertThrows(IllegalTokenException.class, () -> impl.submitSolution(new Token(), first.createEmptySolution()));
    assertThrows(IllegalTokenException.class, () -> impl.submitFeedback(new Token(), new Feedback(0, null, new String[0])));

    RecordingAgent failing = new RecordingAgent();
    failing.failing = true;
    // The failing agent connects first, so the second anonymous connection is named "Student 2".
    Token failingToken = impl.connect(failing, new AnonymousCredentials());
    RecordingAgent early = new RecordingAgent();
    Token earlyToken = impl.connect(early, new AnonymousCredentials());
    assertEquals("Student 2", impl.getConnections()[1].getName());
    impl.setCurrentProblem(first);
    impl.setCurrentProblem(second);
    // The failing agent throws on setProblem and is dropped, leaving only the early agent, which
    // got both problems.
    waitFor(() -> impl.getConnections().length == 1 && early.calls.size() == 2);
    assertEquals(earlyToken, impl.getConnections()[0].getToken());
    // A dropped connection's token is rejected from then on.
    assertThrows(IllegalTokenException.class, () -> impl.submitSolution(failingToken, second.createEmptySolution()));

    // A solution for a problem that is no longer current is ignored. The connection's solution
    // stays null, and the current step has no submissions.
    impl.submitSolution(earlyToken, first.createEmptySolution());
    assertNull(impl.getConnections()[0].getSolution());
    assertEquals(0, impl.getSession().getStep(1).getSubmissions().length);

    RecordingAgent late = new RecordingAgent();
    impl.connect(late, new AnonymousCredentials());
    waitFor(() -> late.calls.size() == 1);
    // A late joiner is sent the current problem when it connects.
    assertSame(second, late.calls.get(0));
  }

  @Test
  void nobodyReviewsTheirOwnSolutionWhileAnotherExists() throws Exception {
    InstructorImpl impl = new InstructorImpl(Anonymity.ANONYMOUS, new Group[0]);
    RecordingAgent[] agents = { new RecordingAgent(), new RecordingAgent(), new RecordingAgent() };
    Token[] tokens = new Token[3];
    for (int i = 0; i < 3; i++) {
      tokens[i] = impl.connect(agents[i], new AnonymousCredentials());
    }
    Problem problem = problems()[0];
    // The first request comes before any problem, and the second before any solution. The wait
    // below expects each agent to end with just the problem and one feedback.
    impl.requestFeedback(new String[] { "correct" });
    impl.setCurrentProblem(problem);
    impl.requestFeedback(new String[] { "correct" });
    Solution[] solutions = { problem.createEmptySolution(), problem.createEmptySolution() };
    impl.submitSolution(tokens[0], solutions[0]);
    impl.submitSolution(tokens[1], solutions[1]);
    impl.requestFeedback(new String[] { "correct" });
    waitFor(() -> agents[0].calls.size() == 2 && agents[1].calls.size() == 2 && agents[2].calls.size() == 2);
    // The two submitters get each other's solutions. The third agent, with no solution of its own,
    // still receives a Feedback.
    assertSame(solutions[1], ((Feedback) agents[0].calls.get(1)).getSolution());
    assertSame(solutions[0], ((Feedback) agents[1].calls.get(1)).getSolution());
    assertTrue(agents[2].calls.get(1) instanceof Feedback);
  }
}
