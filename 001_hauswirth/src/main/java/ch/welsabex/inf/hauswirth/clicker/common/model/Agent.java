package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A student's side of a session, as the instructor calls it.
 */
public interface Agent extends Remote {

  void setProblem(Problem problem) throws RemoteException;

  void requestFeedback(Feedback feedback) throws RemoteException;

  void endSession() throws RemoteException;
}
