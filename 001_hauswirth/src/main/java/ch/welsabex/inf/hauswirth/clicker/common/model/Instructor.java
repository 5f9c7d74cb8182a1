/*
 * Remote calls a student program makes on the instructor's session: it reads the anonymity mode
 * and groups, connects with credentials to get a token, submits solutions and feedback under that
 * token, and disconnects.
 */
package ch.welsabex.inf.hauswirth.clicker.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The instructor's side of a session, as the students call it.
 */
public interface Instructor extends Remote {

  Anonymity getSessionAnonymity() throws RemoteException;

  Group[] getDefinedGroups() throws RemoteException;

  Token connect(Agent agent, Credentials credentials) throws RemoteException, InsufficientCredentialsException;

  void submitSolution(Token token, Solution solution) throws RemoteException, IllegalTokenException;

  void submitFeedback(Token token, Feedback feedback) throws RemoteException, IllegalTokenException;

  void disconnect(Token token) throws RemoteException;
}
