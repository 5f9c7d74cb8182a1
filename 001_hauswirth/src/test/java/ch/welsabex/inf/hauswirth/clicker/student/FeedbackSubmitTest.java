/*
 * Tests that feedback the instructor refuses is reported to the student and can be sent again. A
 * stub Instructor throws IllegalTokenException while the shared refuse flag is set, and otherwise
 * stores each feedback in received. The student frame is opened and a feedback request is sent
 * through the agent; the test sets the confidence and clicks Submit Feedback. It then dismisses
 * the error dialog and checks the button is enabled. Finally it clears the flag and clicks again,
 * expecting exactly one delivered feedback carrying the chosen confidence.
 */
package ch.welsabex.inf.hauswirth.clicker.student;

import static ch.welsabex.inf.hauswirth.bpp.ui.Gui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.welsabex.inf.hauswirth.bpp.ui.Gui;
import ch.welsabex.inf.hauswirth.clicker.common.model.Agent;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Credentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.IllegalTokenException;
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBar;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;
import ch.welsabex.inf.hauswirth.clicker.student.ui.FeedbackEditorPage;
import ch.welsabex.inf.hauswirth.clicker.student.ui.StudentFrame;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A student's feedback page against an instructor that first refuses the submit (needs a display). */
class FeedbackSubmitTest {

  @AfterEach
  void close() throws Exception {
    Gui.disposeAll();
  }

  @Test
  void aRefusedSubmitIsShownAndCanBeSentAgain() throws Exception {
    List<Feedback> received = new ArrayList<Feedback>();
    // A one-element array, because the anonymous instructor can only capture an effectively final
    // local, yet the test must switch refusal off later.
    boolean[] refuse = { true };
    Instructor instructor = new Instructor() {
      public Anonymity getSessionAnonymity() {
        return Anonymity.ANONYMOUS;
      }

      public Group[] getDefinedGroups() {
        return new Group[0];
      }

      // connect returns null here; the frame is given its own new Token when it is built.
      public Token connect(Agent agent, Credentials credentials) {
        return null;
      }

      public void submitSolution(Token token, Solution solution) {
      }

      // The exception's message is what the student sees in the error dialog, and the test checks
      // it as text.
      public void submitFeedback(Token token, Feedback feedback) throws IllegalTokenException {
        if (refuse[0]) {
          throw new IllegalTokenException("Unknown token");
        }
        received.add(feedback);
      }

      public void disconnect(Token token) {
      }
    };
    AgentImpl agent = new AgentImpl();
    Gui.run(() -> new StudentFrame(instructor, agent, null, new Token()).setVisible(true));
    // The feedback request carries the first multiple-choice example's example solution; the
    // feedback page appears only after this call, so it is awaited next.
    agent.requestFeedback(new Feedback(1, MultipleChoiceProblemType.getInstance().createExampleProblems()[0]
        .getExampleSolution(), new String[] { "correct" }));
    FeedbackEditorPage page = Gui.await(FeedbackEditorPage.class);
    JButton submit = Gui.onEdt(() -> {
      find(page, ConfidenceBar.class).get(0).setConfidence(Confidence.CERTAIN);
      return find(page, JButton.class).stream().filter(b -> b.getText().equals("Submit Feedback")).findFirst().get();
    });
    // Clicked with invokeLater so the test thread is not held by the click while the error dialog
    // it causes is open; the dialog is awaited and dismissed below.
    EventQueue.invokeLater(submit::doClick);
    JOptionPane error = Gui.await(JOptionPane.class);
    assertEquals("Unknown token", error.getMessage());
    Gui.run(() -> find(error, JButton.class).get(0).doClick());
    // After the refusal the submit button must be usable again, otherwise the second attempt could
    // not be made.
    assertTrue(Gui.onEdt(submit::isEnabled));

    refuse[0] = false;
    // With refusal off, the same button press must reach the stub and carry the CERTAIN confidence
    // set before the first attempt.
    Gui.run(submit::doClick);
    assertEquals(1, received.size());
    assertEquals(Confidence.CERTAIN, received.get(0).getConfidence());
  }
}
