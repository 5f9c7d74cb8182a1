/*
 * Acts as the student-side remote object that the instructor calls over RMI. setProblem stores the
 * problem and notifies the listeners, while requestFeedback and endSession only notify them.
 * Listeners run on the RMI thread that made the call, so UI work in them must be passed to the
 * event thread.
 */
package ch.welsabex.inf.hauswirth.clicker.student.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Agent;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

/**
 * The student's side of a session: it receives the instructor's calls and tells its listeners,
 * on the calling (RMI) thread.
 */
public final class AgentImpl extends UnicastRemoteObject implements Agent {

  private static final long serialVersionUID = 1L;

  private final Tracer tracer = new Tracer();
  private final ArrayList<AgentImplListener> listeners = new ArrayList<AgentImplListener>();
  /**
   * Volatile so that a problem set on an RMI thread is visible to getProblem called from other
   * threads.
   */
  private volatile Problem problem;

  public AgentImpl() throws RemoteException {
    // Port 0 exports the object on a port chosen by the system.
    super(0);
  }

  public Tracer getTracer() {
    return tracer;
  }

  public synchronized void addAgentImplListener(AgentImplListener listener) {
    listeners.add(listener);
  }

  /**
   * Takes a snapshot under the lock, so callbacks run without holding it and listeners added
   * during a notification cause no concurrent modification.
   */
  private synchronized ArrayList<AgentImplListener> listeners() {
    return new ArrayList<AgentImplListener>(listeners);
  }

  public Problem getProblem() {
    return problem;
  }

  @Override
  public void setProblem(Problem problem) {
    // The problem is stored before notifying, so listeners that call getProblem see the new one.
    this.problem = problem;
    for (AgentImplListener listener : listeners()) {
      listener.problemChanged();
    }
  }

  @Override
  public void requestFeedback(Feedback feedback) {
    for (AgentImplListener listener : listeners()) {
      listener.feedbackRequested(feedback);
    }
  }

  @Override
  public void endSession() {
    for (AgentImplListener listener : listeners()) {
      listener.sessionEnded();
    }
  }
}
