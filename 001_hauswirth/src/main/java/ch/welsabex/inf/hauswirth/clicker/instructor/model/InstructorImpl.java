/*
 * Serves one teaching session to remote student programs and to the local instructor UI. Students
 * connect with credentials that match the session's anonymity mode and get a token keying their
 * Connection; their later solutions and feedback are checked against it and recorded in the latest
 * Step. The local side sets the current problem, which opens a new step and is pushed to each
 * agent, and asks for peer feedback. The object's monitor guards connections, listeners, problem
 * and counters, while calls to agents run in order on one daemon thread.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.model;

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
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.InsufficientCredentialsException;
import ch.welsabex.inf.hauswirth.clicker.common.model.NameCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The instructor's side of a session: it exports itself for the students' calls, keeps the
 * connections and the session, and calls the students' agents on one background thread. The
 * model changes before each event fires; listeners get events directly or on the event thread.
 * <p>
 * Feedback requests: each connection reviews a submission of the current step other than its
 * own, taking the other submissions in turn (the k-th connection gets the k-th, wrapping
 * around); only when its own submission is the only one does it review that.
 */
public final class InstructorImpl extends UnicastRemoteObject implements Instructor {

  private static final long serialVersionUID = 1L;

  private final Anonymity anonymity;
  private final Group[] groups;
  private final Session session = new Session();
  /**
   * Keyed by token in connect order; that order drives the round-robin in requestFeedback and
   * getConnections.
   */
  private final LinkedHashMap<Token, Connection> connections = new LinkedHashMap<Token, Connection>();
  /**
   * Maps each issued feedback id to the token whose submission is being reviewed, so
   * submitFeedback can name the receiver.
   */
  private final HashMap<Long, Token> feedbackReceivers = new HashMap<Long, Token>();
  private final List<InstructorImplListener> listeners = new ArrayList<InstructorImplListener>();
  /**
   * One daemon thread: agent calls run one at a time in the order queued, and the thread does not
   * keep the JVM running.
   */
  private final transient ExecutorService agentThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable run) {
      Thread thread = new Thread(run, "agent calls");
      thread.setDaemon(true);
      return thread;
    }
  });
  private Problem currentProblem;
  /**
   * Counts accepted connections and is never lowered on a drop, so after three connects and one
   * disconnect the next anonymous student is Student 4.
   */
  private int connectionCount;
  private long nextFeedbackId;

  public InstructorImpl(Anonymity anonymity, Group[] groups) throws RemoteException {
    // Port 0 exports the object on a port chosen by the RMI runtime.
    super(0);
    this.anonymity = anonymity;
    this.groups = groups.clone();
  }

  /* Local API */

  /** A listener on the event thread is wrapped, so that it hears each event there. */
  public synchronized void addInstructorImplListener(InstructorImplListener listener, boolean onEventThread) {
    listeners.add(onEventThread ? new EventThreadListener(listener) : listener);
  }

  public synchronized Problem getCurrentProblem() {
    return currentProblem;
  }

  public synchronized Connection[] getConnections() {
    return connections.values().toArray(new Connection[0]);
  }

  public Session getSession() {
    return session;
  }

  /** Calls an agent on the background thread; a failing agent's connection is dropped. */
  private Future<?> callAgent(final Connection connection, final AgentCall call) {
    // The caller returns at once. A RemoteException drops the connection, firing agentDisconnected
    // on this thread; any other exception ends only that task and stays in the Future.
    return agentThread.submit(new Runnable() {
      @Override
      public void run() {
        try {
          call.run(connection);
        } catch (RemoteException ex) {
          drop(connection.getToken());
        }
      }
    });
  }

  private interface AgentCall {
    void run(Connection connection) throws RemoteException;
  }

  /** Sends the problem to the connection's agent and confirms it when the call returns. */
  private void sendProblem(final Connection connection, final Problem problem) {
    callAgent(connection, new AgentCall() {
      @Override
      public void run(Connection c) throws RemoteException {
        c.getAgent().setProblem(problem);
        // Runs on the agent thread after the remote call returns, so the monitor is taken to guard
        // the listener list. If setProblem throws, there is no confirmation and the connection is
        // dropped instead.
        synchronized (InstructorImpl.this) {
          for (InstructorImplListener listener : listeners) {
            listener.problemChangeConfirmed(c, problem);
          }
        }
      }
    });
  }

  /**
   * An unknown or already removed token changes nothing and fires no event.
   */
  private synchronized void drop(Token token) {
    final Connection removed = connections.remove(token);
    if (removed != null) {
      for (InstructorImplListener listener : listeners) {
        listener.agentDisconnected(removed);
      }
    }
  }

  /**
   * The model is reset (new step, solutions cleared, feedback counts zeroed) before problemChanged
   * fires, and sends are queued last; a confirmation needs the monitor, so it always follows
   * problemChanged.
   */
  public synchronized void setCurrentProblem(final Problem problem) {
    currentProblem = problem;
    session.addStep(new Step(problem));
    for (Connection connection : connections.values()) {
      connection.setSolution(null);
      connection.setReceivedFeedbackCount(0);
    }
    for (InstructorImplListener listener : listeners) {
      listener.problemChanged(problem);
    }
    for (Connection connection : connections.values()) {
      sendProblem(connection, problem);
    }
  }

  public synchronized void requestFeedback(String[] predicateNames) {
    if (session.getNumberOfSteps() == 0) {
      return;
    }
    Submission[] submissions = session.getStep(session.getNumberOfSteps() - 1).getSubmissions();
    if (submissions.length == 0) {
      return;
    }
    // k advances only for connections that had another's submission to review, so one whose own is
    // the only one does not move it.
    int k = 0;
    for (Connection connection : connections.values()) {
      List<Submission> others = new ArrayList<Submission>();
      for (Submission submission : submissions) {
        if (!submission.getToken().equals(connection.getToken())) {
          others.add(submission);
        }
      }
      // With submissions from A, B and C and connections A, B, C, D: A's others are [B, C], k=0
      // picks B; B's [A, C], k=1 picks C; C's [A, B], k=2 picks A; D's [A, B, C], k=3 picks A. If
      // A alone submitted, A reviews its own and everyone else reviews A's.
      Submission reviewed = others.isEmpty() ? submissions[0] : others.get(k++ % others.size());
      final Feedback feedback = new Feedback(nextFeedbackId++, reviewed.getSolution(), predicateNames);
      feedbackReceivers.put(feedback.getId(), reviewed.getToken());
      callAgent(connection, new AgentCall() {
        @Override
        public void run(Connection c) throws RemoteException {
          c.getAgent().requestFeedback(feedback);
        }
      });
    }
  }

  /**
   * Returns after every agent's endSession call.
   */
  public void endSession() {
    // Holds no lock while waiting: a failing task calls drop and a problem confirmation takes the
    // monitor, so waiting under it would deadlock with the agent thread. Tasks run in order, so
    // earlier queued calls finish first.
    List<Future<?>> calls = new ArrayList<Future<?>>();
    for (Connection connection : getConnections()) {
      calls.add(callAgent(connection, new AgentCall() {
        @Override
        public void run(Connection c) throws RemoteException {
          c.getAgent().endSession();
        }
      }));
    }
    for (Future<?> call : calls) {
      try {
        // RemoteExceptions are handled inside the task, so get throws only for other failures or
        // an interrupt; these are printed and the wait moves on.
        call.get();
      } catch (InterruptedException | ExecutionException ex) {
        ex.printStackTrace();
      }
    }
  }

  /* Remote API */

  @Override
  public Anonymity getSessionAnonymity() {
    return anonymity;
  }

  @Override
  public Group[] getDefinedGroups() {
    return groups.clone();
  }

  @Override
  public Token connect(Agent agent, Credentials credentials) throws InsufficientCredentialsException {
    final Connection connection;
    synchronized (this) {
      String name = "Student " + (connectionCount + 1);
      Group group = null;
      // Each anonymity mode accepts only its own credentials class; any other class, or null, is
      // refused below. Nothing here rejects a name already in use.
      if (anonymity == Anonymity.ANONYMOUS && credentials instanceof AnonymousCredentials) {
        // the default name
      } else if (anonymity == Anonymity.ALIAS && credentials instanceof AliasCredentials) {
        name = ((AliasCredentials) credentials).getAlias();
      } else if (anonymity == Anonymity.NAME && credentials instanceof NameCredentials) {
        name = ((NameCredentials) credentials).getName();
      } else if (anonymity == Anonymity.GROUP_ALIAS && credentials instanceof GroupAliasCredentials) {
        name = ((GroupAliasCredentials) credentials).getGroupAlias();
        group = new Group(name);
      } else if (anonymity == Anonymity.GROUP_NAME && credentials instanceof GroupNameCredentials) {
        name = ((GroupNameCredentials) credentials).getGroupName();
        group = new Group(name);
      } else if (anonymity == Anonymity.GROUP_PICK && credentials instanceof GroupPickCredentials) {
        name = ((GroupPickCredentials) credentials).getGroupName();
        group = new Group(name);
      } else {
        throw new InsufficientCredentialsException("This session (" + anonymity + ") does not accept "
            + (credentials == null ? "missing credentials" : credentials.getClass().getSimpleName()));
      }
      connectionCount++;
      Token token = new Token();
      // Without a group from the credentials, the student forms a one-person group named after
      // itself.
      connection = new Connection(token, name, group == null ? new Group(name) : group, agent);
      connections.put(token, connection);
      for (InstructorImplListener listener : listeners) {
        listener.agentConnected(connection);
      }
      if (currentProblem != null) {
        sendProblem(connection, currentProblem);
      }
    }
    return connection.getToken();
  }

  /**
   * Takes no lock itself; every caller shown holds the monitor, which the unsynchronized
   * LinkedHashMap needs.
   */
  private Connection connection(Token token) throws IllegalTokenException {
    Connection connection = connections.get(token);
    if (connection == null) {
      throw new IllegalTokenException("Unknown token: " + token);
    }
    return connection;
  }

  @Override
  public synchronized void submitSolution(Token token, final Solution solution) throws IllegalTokenException {
    final Connection connection = connection(token);
    // A solution to any problem not equal to the current one is ignored without error. A current
    // problem means setCurrentProblem has added a step, so the latest step exists below.
    if (currentProblem == null || !currentProblem.equals(solution.getProblem())) {
      return;
    }
    // The connection keeps only the latest solution, but each call appends a Submission, so
    // submitting twice leaves two in the step.
    connection.setSolution(solution);
    session.getStep(session.getNumberOfSteps() - 1).addSubmission(new Submission(token, connection.getName(), solution));
    for (InstructorImplListener listener : listeners) {
      listener.solutionReceived(connection, solution);
    }
  }

  @Override
  public synchronized void submitFeedback(Token token, final Feedback feedback) throws IllegalTokenException {
    // An unknown sender token throws first; an unknown feedback id is then ignored.
    Connection giver = connection(token);
    Token receiver = feedbackReceivers.get(feedback.getId());
    if (receiver == null || session.getNumberOfSteps() == 0) {
      return;
    }
    session.getStep(session.getNumberOfSteps() - 1).addFeedback(new Step.FeedbackEntry(giver.getName(), receiver, feedback));
    // The count rises on the sender's connection, the giver of the feedback.
    giver.setReceivedFeedbackCount(giver.getReceivedFeedbackCount() + 1);
    for (InstructorImplListener listener : listeners) {
      listener.feedbackReceived(feedback);
    }
  }

  @Override
  public void disconnect(Token token) {
    drop(token);
  }

  /** Hands each event on to a listener on the event thread. */
  private static final class EventThreadListener implements InstructorImplListener {

    private final InstructorImplListener listener;

    EventThreadListener(InstructorImplListener listener) {
      this.listener = listener;
    }

    @Override
    public void problemChanged(final Problem problem) {
      // invokeLater returns at once, so the firing model call releases its lock soon; events
      // posted from one thread arrive in order, possibly after the model has changed again.
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.problemChanged(problem);
        }
      });
    }

    @Override
    public void problemChangeConfirmed(final Connection connection, final Problem problem) {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.problemChangeConfirmed(connection, problem);
        }
      });
    }

    @Override
    public void solutionReceived(final Connection connection, final Solution solution) {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.solutionReceived(connection, solution);
        }
      });
    }

    @Override
    public void feedbackReceived(final Feedback feedback) {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.feedbackReceived(feedback);
        }
      });
    }

    @Override
    public void agentConnected(final Connection connection) {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.agentConnected(connection);
        }
      });
    }

    @Override
    public void agentDisconnected(final Connection connection) {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.agentDisconnected(connection);
        }
      });
    }
  }
}
