package ch.welsabex.inf.hauswirth.clicker.instructor;

import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.InstructorFrame;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The instructor program: {@code <host> [<anonymity> [<group> ...]]}. The host is the address the
 * students type; the session is served by an RMI registry on port 8080.
 */
public final class Instructor {

  public static final int PORT = 8080;

  public static void main(String[] args) throws RemoteException {
    final String host = args[0];
    Anonymity anonymity = args.length > 1 ? Anonymity.valueOf(args[1]) : Anonymity.ANONYMOUS;
    Group[] groups = new Group[Math.max(0, args.length - 2)];
    for (int i = 0; i < groups.length; i++) {
      groups[i] = new Group(args[i + 2]);
    }
    // Remote references handed to the students carry this address.
    System.setProperty("java.rmi.server.hostname", host);
    final InstructorImpl impl = new InstructorImpl(anonymity, groups);
    Registry registry = LocateRegistry.createRegistry(PORT);
    registry.rebind("Instructor", impl);
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new InstructorFrame(impl, host).setVisible(true);
      }
    });
  }
}
