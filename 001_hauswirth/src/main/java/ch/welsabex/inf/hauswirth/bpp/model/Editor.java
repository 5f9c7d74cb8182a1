package ch.welsabex.inf.hauswirth.bpp.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Performs edits on a model and tells its listeners about them.
 */
public interface Editor extends Remote {

  Response perform(Edit edit) throws RemoteException;

  Model getModel() throws RemoteException;

  void addEditorListener(EditorListener listener) throws RemoteException;
}
