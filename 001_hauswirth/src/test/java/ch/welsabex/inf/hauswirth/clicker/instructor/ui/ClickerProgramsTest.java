/*
 * Runs the instructor program and student programs together in one JVM and drives them through
 * their Swing windows, with the students reaching the instructor through the RMI registry. The
 * tests run in a fixed order and share state. One instructor started in start, its InstructorImpl
 * and the list of student frames carry over, so later tests depend on students connected by
 * earlier ones. The helpers poll the open windows for a component of a given type, click buttons
 * by their text, and fill option-pane prompts. Each helper reads or changes components on the
 * event thread while the test thread waits.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.onEdt;
import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.run;
import static ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBar;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceLabel;
import ch.welsabex.inf.hauswirth.clicker.common.ui.HelpDialog;
import ch.welsabex.inf.hauswirth.clicker.instructor.Instructor;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Step;
import ch.welsabex.inf.hauswirth.clicker.student.model.Student;
import ch.welsabex.inf.hauswirth.clicker.student.ui.ConfidenceDialog;
import ch.welsabex.inf.hauswirth.clicker.student.ui.ConnectDialog;
import ch.welsabex.inf.hauswirth.clicker.student.ui.FeedbackEditorPage;
import ch.welsabex.inf.hauswirth.clicker.student.ui.SolutionEditorPage;
import ch.welsabex.inf.hauswirth.clicker.student.ui.StudentFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The instructor and student programs in one JVM, joined over RMI on port 8080 (needs a display). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@SuppressWarnings("removal")
class ClickerProgramsTest {

  /**
   * The instructor window found after start. Its content pane is where post, status and the
   * request-feedback clicks look for components.
   */
  static InstructorFrame frame;
  /**
   * The instructor model behind the frame. The first test rebinds the registry name to other
   * sessions and then restores this one.
   */
  static InstructorImpl impl;
  /**
   * Student frames in connection order. The tests take the newest entries to find ann and bob.
   */
  static final List<StudentFrame> students = new ArrayList<StudentFrame>();

  @BeforeAll
  static void start() throws Exception {
    // The students' System.exit calls are stopped here.
    Gui.blockExit();
    // Starts the instructor program in this JVM with these arguments; its frame is then found by
    // polling the open windows.
    Instructor.main(new String[] { "127.0.0.1", "ALIAS" });
    frame = showing(InstructorFrame.class, f -> true);
    // The frame keeps its InstructorImpl in a private field, read by reflection so the tests can
    // check the model directly.
    Field field = InstructorFrame.class.getDeclaredField("instructor");
    field.setAccessible(true);
    impl = (InstructorImpl) field.get(frame);
  }

  @AfterAll
  static void stop() throws Exception {
    // Closes every window left by the tests; the short sleep gives the event thread time to finish
    // the resulting work before exit blocking is lifted.
    Gui.disposeAll();
    Thread.sleep(300);
    // Clears the security manager, which is what the removal warning suppression on the class
    // covers.
    System.setSecurityManager(null);
  }

  /**
   * Searches for a showing component of the given type that passes the test, either a window
   * itself or a component inside one. It polls up to 400 times with 20 ms sleeps, about 8 seconds,
   * before failing with the type name.
   */
  static <T extends Component> T showing(Class<T> type, Predicate<T> test) throws Exception {
    for (int i = 0; i < 400; i++) {
      // The window list and component tree are read on the event thread, and the result is handed
      // back to the test thread.
      T found = onEdt(() -> {
        for (Window window : Window.getWindows()) {
          if (window.isShowing()) {
            // A window can be the match itself, as with InstructorFrame or a dialog, so it is
            // checked before its contents.
            if (type.isInstance(window) && test.test(type.cast(window))) {
              return type.cast(window);
            }
            for (T t : find(window, type)) {
              // Inner components must be showing too, since hidden pages of a window stay in its
              // tree.
              if (t.isShowing() && test.test(t)) {
                return t;
              }
            }
          }
        }
        return null;
      });
      if (found != null) {
        return found;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  static void click(Container in, String text) throws Exception {
    // Takes the first button whose text equals the given text. If none exists, get throws and the
    // test fails.
    JButton button = onEdt(() -> find(in, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get());
    // The click is queued rather than run and waited for, because a click that opens a modal
    // dialog would block until that dialog closes and the test thread could never answer it.
    EventQueue.invokeLater(button::doClick);
  }

  /** Answers the open prompt: a text, a choice, or null to cancel. */
  static void answer(Object reply) throws Exception {
    // Waits for any showing option pane, so only one prompt may be open at a time.
    JOptionPane pane = showing(JOptionPane.class, p -> true);
    run(() -> {
      if (reply instanceof String) {
        find(pane, JTextField.class).get(0).setText((String) reply);
      } else if (reply != null) {
        find(pane, JComboBox.class).get(0).setSelectedItem(reply);
      }
    });
    // A null reply cancels, and everything else confirms with OK.
    click(pane, reply == null ? "Cancel" : "OK");
  }

  /** Starts a student, connects to 127.0.0.1 and answers the prompt, if any. */
  static StudentFrame connect(Object reply, boolean prompt) throws Exception {
    // The size before connecting lets the check below confirm that exactly one new frame was
    // recorded.
    int before = students.size();
    // Each call starts a new student program, which opens its own connect dialog.
    Student.main(new String[0]);
    ConnectDialog dialog = showing(ConnectDialog.class, d -> true);
    run(() -> find(dialog, JTextField.class).get(0).setText("127.0.0.1"));
    click(dialog, "Connect");
    if (prompt) {
      // The prompt step is skipped for anonymity modes that ask for nothing, as with ANONYMOUS in
      // the first test.
      answer(reply);
    }
    // Skips frames from earlier connections so the newly opened one is returned.
    StudentFrame student = showing(StudentFrame.class, f -> !students.contains(f));
    students.add(student);
    assertEquals(before + 1, students.size());
    return student;
  }

  static void post(String type, int example) throws Exception {
    run(() -> {
      // The first combo box in the instructor window lists the problem types; the one whose name
      // matches is selected.
      JComboBox<?> types = find(frame.getContentPane(), JComboBox.class).get(0);
      for (int i = 0; i < types.getItemCount(); i++) {
        if (((ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType) types.getItemAt(i)).getName().equals(type)) {
          types.setSelectedIndex(i);
        }
      }
      // example is an index into the first list, holding the chosen type's example problems, and
      // Post is clicked after the selection, in the same event-thread task.
      find(frame.getContentPane(), JList.class).get(0).setSelectedIndex(example);
      find(frame.getContentPane(), JButton.class).stream().filter(b -> b.getText().equals("Post")).findFirst().get().doClick();
    });
  }

  static String status(int index) throws Exception {
    return onEdt(() -> {
      // Reads the label at the given index inside the first SolutionStatusPane; indexes 1, 3 and 7
      // are the ones checked in the tests.
      List<JLabel> labels = find(find(frame.getContentPane(), SolutionStatusPane.class).get(0), JLabel.class);
      return labels.get(index).getText();
    });
  }

  static void submitWithLevel(StudentFrame student, int level) throws Exception {
    // The editor page is matched to the student by its top-level window, since several students
    // have pages open at once.
    SolutionEditorPage page = showing(SolutionEditorPage.class, p -> p.getTopLevelAncestor() == student);
    ConfidenceBar bar = onEdt(() -> find(page, ConfidenceBar.class).get(0));
    // Presses the confidence bar at x = 18 * level + 5, for example 77 for level 4 and 41 for
    // level 2.
    run(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 18 * level + 5, 5, 1, false, MouseEvent.BUTTON1)));
    click(page, "Submit");
  }

  @Test
  @Order(1)
  void eachAnonymityAsksForItsCredentials() throws Exception {
    // Each row holds the anonymity, the reply to the prompt (null for none), whether a prompt
    // appears, and the expected connection name and group name.
    Object[][] cases = { { Anonymity.ANONYMOUS, null, false, "Student 1", "Student 1" },
        { Anonymity.NAME, "Ann Lee", true, "Ann Lee", "Ann Lee" },
        { Anonymity.GROUP_ALIAS, "owls", true, "owls", "owls" },
        { Anonymity.GROUP_NAME, "Team 2", true, "Team 2", "Team 2" },
        { Anonymity.GROUP_PICK, new Group("Blue"), true, "Blue", "Blue" } };
    try {
      for (Object[] c : cases) {
        // A fresh session per case offers the groups Red and Blue, so GROUP_PICK can choose Blue.
        InstructorImpl session = new InstructorImpl((Anonymity) c[0], new Group[] { new Group("Red"), new Group("Blue") });
        // Rebinding the registry name sends the next student to this session instead of the one
        // the program started.
        LocateRegistry.getRegistry("127.0.0.1", Instructor.PORT).rebind("Instructor", session);
        connect(c[1], (Boolean) c[2]);
        // The session is new, so its only connection is the student just connected.
        Connection connection = session.getConnections()[0];
        assertEquals(List.of(c[3], c[4]), List.of(connection.getName(), connection.getGroup().getName()));
      }
    } finally {
      // Restores the shared instructor so the later ordered tests reach it, even when a case
      // fails.
      LocateRegistry.getRegistry("127.0.0.1", Instructor.PORT).rebind("Instructor", impl);
    }
  }

  @Test
  @Order(2)
  void cancelledPromptMakesNoConnection() throws Exception {
    // The count before the attempt; cancelling the prompt must leave it unchanged.
    int connections = impl.getConnections().length;
    Student.main(new String[0]);
    ConnectDialog dialog = showing(ConnectDialog.class, d -> true);
    run(() -> find(dialog, JTextField.class).get(0).setText("127.0.0.1"));
    click(dialog, "Connect");
    answer(null);
    // Waits so that a connection made late would still show up in the count.
    Thread.sleep(500);
    assertEquals(connections, impl.getConnections().length);
    // After cancelling, the connect dialog stays open for another try.
    assertTrue(onEdt(dialog::isShowing));
    assertFalse(onEdt(() -> {
      for (Window w : Window.getWindows()) {
        // A showing dialog that holds a progress bar would mean a connection attempt is still
        // running.
        if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JProgressBar.class).isEmpty()) {
          return true;
        }
      }
      return false;
    }));
    // Closes the dialog so later searches for a ConnectDialog do not find it.
    run(dialog::dispose);
  }

  @Test
  @Order(3)
  void postSolveSubmitAndHelp() throws Exception {
    // ann is the first student on the shared instructor, and later tests reach her frame through
    // the students list.
    StudentFrame ann = connect("ann", true);
    assertEquals("ann", impl.getConnections()[impl.getConnections().length - 1].getName());
    post("Regular Expression", 0);
    SolutionEditorPage page = showing(SolutionEditorPage.class, p -> p.getTopLevelAncestor() == ann);
    // Help opens a dialog titled after the posted problem type.
    click(page, "Help");
    HelpDialog help = showing(HelpDialog.class, d -> true);
    assertEquals("Help: Regular Expression", help.getTitle());
    run(help::dispose);
    submitWithLevel(ann, 4);
    // Submission goes through RMI, so the test waits until the model records ann's solution.
    waitFor(() -> impl.getConnections()[impl.getConnections().length - 1].getSolution() != null);
    // The newest step belongs to the problem just posted, and ann's submission is its only one.
    Step step = impl.getSession().getStep(impl.getSession().getNumberOfSteps() - 1);
    assertEquals(1, step.getSubmissions().length);
    assertEquals("ann", step.getSubmissions()[0].getName());
    // Lets the status pane's queued updates run before its labels are read.
    run(() -> { });
    assertEquals("Simple match", status(1));
    // The count is taken against every live connection, including students left from earlier
    // tests.
    assertEquals("1 of " + impl.getConnections().length, status(3));
  }

  @Test
  @Order(4)
  void peerFeedbackWithoutALevelAsks() throws Exception {
    StudentFrame bob = connect("bob", true);
    // ann was connected in the previous test and is second to last now that bob is added.
    StudentFrame ann = students.get(students.size() - 2);
    post("Multiple Choice", 0);
    submitWithLevel(ann, 2);
    SolutionEditorPage bobPage = showing(SolutionEditorPage.class, p -> p.getTopLevelAncestor() == bob);
    // bob submits without choosing a level, so the program asks for one in a ConfidenceDialog.
    click(bobPage, "Submit");
    ConfidenceDialog asked = showing(ConfidenceDialog.class, d -> true);
    click(asked, "maybe right");
    // Both submissions have to reach the step before feedback can be requested for them.
    waitFor(() -> impl.getSession().getStep(impl.getSession().getNumberOfSteps() - 1).getSubmissions().length == 2);

    click(frame.getContentPane(), "Request feedback");
    JOptionPane prompt = showing(JOptionPane.class, p -> true);
    // The feedback request prompt is prefilled with the predicate "correct", and it is accepted as
    // is.
    assertEquals("correct", onEdt(() -> find(prompt, JTextField.class).get(0).getText()));
    click(prompt, "OK");
    // Each student receives a feedback page about the other's solution, ticks "correct", sets
    // CERTAIN and submits.
    for (StudentFrame student : List.of(ann, bob)) {
      FeedbackEditorPage page = showing(FeedbackEditorPage.class, p -> p.getTopLevelAncestor() == student);
      run(() -> find(page, JCheckBox.class).stream().filter(b -> b.getText().equals("correct")).findFirst().get().doClick());
      ConfidenceBar bar = onEdt(() -> find(page, ConfidenceBar.class).get(0));
      run(() -> bar.setConfidence(ch.welsabex.inf.hauswirth.clicker.common.model.Confidence.CERTAIN));
      click(page, "Submit Feedback");
    }
    Step step = impl.getSession().getStep(impl.getSession().getNumberOfSteps() - 1);
    // Submissions are in arrival order, so index 0 is ann's and index 1 is bob's.
    Token annToken = step.getSubmissions()[0].getToken();
    Token bobToken = step.getSubmissions()[1].getToken();
    waitFor(() -> step.getFeedback(annToken).length == 1 && step.getFeedback(bobToken).length == 1);
    // Feedback is filed under the receiver's token, so ann's entry is given by bob and bob's by
    // ann.
    assertEquals("bob", step.getFeedback(annToken)[0].getGiverName());
    assertEquals("ann", step.getFeedback(bobToken)[0].getGiverName());
    assertTrue(step.getFeedback(annToken)[0].getFeedback().getPredicateValue("correct"));
    run(() -> { });
    // Status label 7 counts all feedback entries of the step, one from each student.
    assertEquals("2 total", status(7));

    // A second request opens new feedback pages. Their confidence label must start empty rather
    // than keep the level chosen the first time, and the wait polls until it does.
    click(frame.getContentPane(), "Request feedback");
    click(showing(JOptionPane.class, p -> true), "OK");
    FeedbackEditorPage again = showing(FeedbackEditorPage.class, p -> p.getTopLevelAncestor() == ann);
    waitFor(() -> {
      try {
        return onEdt(() -> find(again, ConfidenceLabel.class).get(0).getText()).isEmpty();
      } catch (Exception ex) {
        return false;
      }
    });
  }

  @Test
  @Order(5)
  void closingDisconnectsAndEndingTheSessionTellsTheStudents() throws Exception {
    int connections = impl.getConnections().length;
    // bob, the newest student, is closed through a window-closing event, as the window's close
    // button would do.
    StudentFrame last = students.get(students.size() - 1);
    // The frame exits after the disconnect call; the exit is stopped on the event thread.
    EventQueue.invokeLater(() -> last.dispatchEvent(new WindowEvent(last, WindowEvent.WINDOW_CLOSING)));
    // Closing the student disconnects it from the instructor, which shows as one connection fewer.
    waitFor(() -> impl.getConnections().length == connections - 1);
    impl.endSession();
    // Ending the session tells each remaining student, and ann's program shows this message.
    JOptionPane message = showing(JOptionPane.class, p -> "The instructor has ended the session.".equals(p.getMessage()));
    assertNotNull(message);
  }
}
