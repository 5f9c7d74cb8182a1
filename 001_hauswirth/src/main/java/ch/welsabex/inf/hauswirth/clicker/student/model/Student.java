package ch.welsabex.inf.hauswirth.clicker.student.model;

import ch.welsabex.inf.hauswirth.clicker.student.ui.ConnectDialog;

import java.awt.EventQueue;

/**
 * The student program: it asks where the instructor is and connects.
 */
public final class Student {

  public static void main(String[] args) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new ConnectDialog().setVisible(true);
      }
    });
  }
}
