/*
 * Shows a page on which the student reviews a peer's solution. The page holds predicate check
 * boxes, a confidence bar with its label, and a comment field. The agent's feedbackRequested event
 * queues setupFeedback() on the event queue. setupFeedback() stores the Feedback, rebuilds the
 * check boxes and unlocks the controls. Submit copies the confidence, comment and trace into that
 * same Feedback object, sends it to the instructor with the session token, and calls done() to
 * return to the wait page. The feedback field is the shared state: setupFeedback() replaces it,
 * the check boxes update it as they change, and submit reads it.
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.IllegalTokenException;
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBar;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBarListener;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceLabel;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditorPane;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImplListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FeedbackEditorPage extends Page
{
    /**
     * Light blue background shared by the page and its sub-panels, so they appear as one surface.
     */
    private static final Color BG = new Color(200, 200, 255);

    private final SolutionEditorPane solutionEditorPane;

    private final JButton submitButton;
    private final JPanel commentBar;
    private final JPanel predicatePanel;
    private final ConfidenceBar confidenceBar;
    private final ConfidenceLabel confidenceLabel;
    private final CommentField commentField;
    private final AgentImpl agent;

    /**
     * The feedback currently being edited.
     */
    private Feedback feedback;

    public FeedbackEditorPage(final StudentFrame studentFrame, final Instructor instructor, final AgentImpl agent, final Token token)
    {
      super(studentFrame);
      this.agent = agent;

      // Initialize the UI
      {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setBackground(BG);

        // Instructions
        {
          final JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
          topPanel.setBackground(new Color(0, 0, 200));
          topPanel.setOpaque(true);
          {
            final JLabel topLabel = new JLabel("Please provide feedback on this solution of one of your peers.");
            topLabel.setForeground(Color.WHITE);
            topPanel.add(topLabel);
          }
          add(topPanel, BorderLayout.NORTH);
        }

        final JPanel p = new JPanel(new BorderLayout());
        {
          // The solution pane is given the agent's tracer.
          solutionEditorPane = new SolutionEditorPane(agent.getTracer());
          p.add(solutionEditorPane, BorderLayout.CENTER);

          commentBar = new JPanel(new BorderLayout(7, 0));
          commentBar.setBackground(BG);

          predicatePanel = new JPanel();
          predicatePanel.setBackground(BG);
          commentBar.add(predicatePanel, BorderLayout.NORTH);

          final JPanel confidencePanel = new JPanel();
          confidencePanel.setBackground(BG);
          confidencePanel.add(new JLabel("Confidence in my feedback: "));
          confidenceBar = new ConfidenceBar();
          confidencePanel.add(confidenceBar);
          confidenceLabel = new ConfidenceLabel();
          confidenceLabel.setBackground(BG);
          confidencePanel.add(confidenceLabel);
          commentBar.add(confidencePanel, BorderLayout.WEST);

          commentField = new CommentField();
          commentField.setBackground(BG);
          commentBar.add(commentField, BorderLayout.CENTER);

          p.add(commentBar, BorderLayout.SOUTH);
        }
        add(p, BorderLayout.CENTER);

        {
          final JPanel buttonPane = new JPanel();
          buttonPane.setBackground(BG);
          {
            submitButton = new JButton("Submit Feedback");
            submitButton.setMnemonic('S');
            submitButton.setToolTipText("Submit your feedback");
            // Stays disabled until setupFeedback() has stored a Feedback, because submit writes
            // into the feedback field.
            submitButton.setEnabled(false);
            buttonPane.add(submitButton);
          }
          add(buttonPane, BorderLayout.SOUTH);
        }
      }

      // Set up listeners
      {

        submitButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(final ActionEvent ev)
                {
                    try
                    {
                        if (agent.getTracer() != null)
                        {
                            agent.getTracer().log("Submit");
                        }
                        // Locks the controls against a second submit. A failed submit unlocks
                        // them again, and so does the next setupFeedback().
                        submitButton.setEnabled(false);
                        confidenceBar.setEditable(false);
                        commentField.setEditable(false);
                        Confidence confidence = confidenceBar.getConfidence();
                        // A null confidence means the bar was never set. The student is then asked
                        // through a ConfidenceDialog, whose answer may itself be null; a null
                        // answer is logged as an empty name.
                        if (confidence == null)
                        {
                            if (agent.getTracer() != null)
                            {
                                agent.getTracer().log("ConfidenceDialogStart");
                            }
                            final ConfidenceDialog d = ConfidenceDialog.create((Window)getTopLevelAncestor(), "My feedback is: ");
                            d.setVisible(true);
                            confidence = d.getConfidence();
                            if (agent.getTracer() != null)
                            {
                                agent.getTracer().log("ConfidenceDialogEnd", confidence != null ? confidence.getName() : "");
                            }

                            // Updates the bar and label to the chosen value. If the submit fails
                            // and the controls unlock, they then show the confidence that was
                            // stored.
                            confidenceBar.setConfidence(confidence);
                            confidenceLabel.setConfidence(confidence);
                        }
                        feedback.setConfidence(confidence);
                        feedback.setComment(commentField.getText());
                        feedback.setTrace(agent.getTracer().getTrace());
                        // Sends the filled Feedback together with the token received when
                        // connecting. done() is reached only if this call returns normally.
                        instructor.submitFeedback(token, feedback);

                        done();
                    }
                    catch (final RemoteException | IllegalTokenException ex)
                    {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(FeedbackEditorPage.this, ex.getMessage(), "Could not submit", JOptionPane.ERROR_MESSAGE);
                        // After a failed submit the controls unlock again. The same Feedback
                        // object, already holding the new values, is sent on the next try.
                        submitButton.setEnabled(true);
                        confidenceBar.setEditable(true);
                        commentField.setEditable(true);
                    }
                }
            });
        confidenceBar.addConfidenceBarListener(
            new ConfidenceBarListener()
            {
                public void confidenceChanged(final Confidence newConfidence)
                {
                    if (agent.getTracer() != null)
                    {
                        // Only non-null confidences are logged, but the label follows every
                        // change, including a change back to null.
                        if (newConfidence != null)
                        {
                            agent.getTracer().log("ConfidenceSet", newConfidence.getName());
                        }
                    }
                    confidenceLabel.setConfidence(newConfidence);
                }
            });
        agent.addAgentImplListener(
            new AgentImplListener()
            {
                public void problemChanged() { }
                // The page reacts only to feedbackRequested. setupFeedback() is queued with
                // EventQueue.invokeLater, so the Swing components are updated on the event
                // dispatch thread.
                public void feedbackRequested(final Feedback feedback)
                {
                    EventQueue.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                setupFeedback(feedback);
                            }
                        });
                }
                public void sessionEnded() { }
            });
      }
    }

    /**
     * Loads one Feedback into the page: it rebuilds one check box per predicate name, shows the
     * solution, and unlocks and clears the confidence and comment controls.
     */
    private void setupFeedback(final Feedback feedback)
    {
        this.feedback = feedback;
        // Removes the previous feedback's check boxes, so boxes do not pile up from one feedback
        // to the next.
        predicatePanel.removeAll();
        final String[] predicateNames = feedback.getPredicateNames();
        for (final String name : predicateNames)
        {
            final JCheckBox box = new JCheckBox(name);
            box.addItemListener(
                new ItemListener()
                {
                    public void itemStateChanged(ItemEvent ev)
                    {
                        // Each box writes its state into the Feedback it was built for, as soon as
                        // the state changes, so submit needs no extra pass over the boxes.
                        feedback.setPredicateValue(name, box.isSelected());
                        agent.getTracer().log("PredicateChanged", new String[]{name, box.isSelected() + ""});
                    }
                });
            predicatePanel.add(box);
        }
        // Lays out the panel again so the new set of check boxes appears.
        predicatePanel.validate();
        solutionEditorPane.setSolution(feedback.getSolution());
        submitButton.setEnabled(true);
        confidenceBar.setEditable(true);
        // Clearing the confidence makes the next submit ask through the dialog, unless the student
        // sets the bar first.
        confidenceBar.setConfidence(null);
        commentField.setEditable(true);
        commentField.setText(null);
    }

}
