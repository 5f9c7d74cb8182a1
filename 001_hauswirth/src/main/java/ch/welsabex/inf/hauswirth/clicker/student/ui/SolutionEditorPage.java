/*
 * Lays out a page holding a solution editor, a confidence bar with its label, and Help and Submit
 * buttons, with each student action logged through the agent's tracer. Submit stays disabled and
 * Help does nothing until setProblem installs a problem with an empty solution. On Submit the page
 * takes the bar's confidence, asks through ConfidenceDialog if none was set, attaches it to the
 * editor's current solution and sends that to the instructor with the token. Success ends with
 * Page's done(); failure re-enables the controls so the student can try again.
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Confidence;
import ch.welsabex.inf.hauswirth.clicker.common.model.IllegalTokenException;
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBar;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceBarListener;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ConfidenceLabel;
import ch.welsabex.inf.hauswirth.clicker.common.ui.HelpDialog;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditorPane;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The page on which a student answers the current problem and submits the answer with a
 * confidence.
 */
public class SolutionEditorPage extends Page
{
    private static final long serialVersionUID = 1L;
    /**
     * Used for the page and its inner panels alike so they read as one surface.
     */
    private static final Color BG = new Color(200, 255, 200);

    private final SolutionEditorPane solutionEditorPane;
    private final ConfidenceBar confidenceBar;
    private final ConfidenceLabel confidenceLabel;
    private final JButton submitButton;
    private final JButton helpButton;
    private final AgentImpl agent;
    /**
     * Null until the first setProblem; the Help listener checks it before opening the help dialog.
     */
    private Problem problem;

    public SolutionEditorPage(final StudentFrame studentFrame, final Instructor instructor, final AgentImpl agent,
        final Token token)
    {
        super(studentFrame);
        this.agent = agent;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setBackground(BG);

        final JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        topPanel.setBackground(new Color(0, 130, 0));
        final JLabel topLabel = new JLabel("Please solve this problem.");
        topLabel.setForeground(Color.WHITE);
        topPanel.add(topLabel);
        add(topPanel, BorderLayout.NORTH);

        final JPanel p = new JPanel(new BorderLayout());
        solutionEditorPane = new SolutionEditorPane(agent.getTracer());
        p.add(solutionEditorPane, BorderLayout.CENTER);
        final JPanel confidencePanel = new JPanel();
        confidencePanel.setBackground(BG);
        confidencePanel.add(new JLabel("Confidence in my solution: "));
        confidenceBar = new ConfidenceBar();
        confidencePanel.add(confidenceBar);
        confidenceLabel = new ConfidenceLabel();
        confidencePanel.add(confidenceLabel);
        p.add(confidencePanel, BorderLayout.SOUTH);
        add(p, BorderLayout.CENTER);

        final JPanel buttonPane = new JPanel();
        buttonPane.setBackground(BG);
        helpButton = new JButton("Help");
        buttonPane.add(helpButton);
        submitButton = new JButton("Submit");
        submitButton.setMnemonic('S');
        // Enabled only by setProblem, so nothing can be submitted before a problem arrives.
        submitButton.setEnabled(false);
        buttonPane.add(submitButton);
        add(buttonPane, BorderLayout.SOUTH);

        confidenceBar.addConfidenceBarListener(new ConfidenceBarListener()
        {
            public void confidenceChanged(final Confidence newConfidence)
            {
                // A null confidence comes from setProblem clearing the bar; it is not logged but
                // still clears the label.
                if (newConfidence != null)
                {
                    agent.getTracer().log("ConfidenceSet", newConfidence.getName());
                }
                confidenceLabel.setConfidence(newConfidence);
            }
        });
        helpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ev)
            {
                if (problem != null)
                {
                    agent.getTracer().log("Help");
                    HelpDialog.create((Window) getTopLevelAncestor(), problem, agent.getTracer()).setVisible(true);
                }
            }
        });
        submitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ev)
            {
                try
                {
                    agent.getTracer().log("Submit");
                    // Both controls are locked before the dialog and the remote call, so a second
                    // click cannot submit twice; the catch block unlocks them.
                    submitButton.setEnabled(false);
                    confidenceBar.setEditable(false);
                    Confidence confidence = confidenceBar.getConfidence();
                    // Only when the student never used the bar. If the dialog is then closed
                    // without a choice, confidence stays null, no name is logged, and the solution
                    // is submitted with a null confidence.
                    if (confidence == null)
                    {
                        agent.getTracer().log("ConfidenceDialogStart");
                        final ConfidenceDialog d = ConfidenceDialog.create((Window) getTopLevelAncestor(), "My solution is: ");
                        d.setVisible(true);
                        confidence = d.getConfidence();
                        agent.getTracer().log("ConfidenceDialogEnd", confidence != null ? confidence.getName() : "");
                        // The dialog's answer is copied into the bar and label so the page shows
                        // what was sent.
                        confidenceBar.setConfidence(confidence);
                        confidenceLabel.setConfidence(confidence);
                    }
                    final Solution solution = solutionEditorPane.getSolution();
                    solution.setConfidence(confidence);
                    instructor.submitSolution(token, solution);
                    done();
                }
                catch (final RemoteException | IllegalTokenException ex)
                {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(SolutionEditorPage.this, ex.getMessage(), "Could not submit", JOptionPane.ERROR_MESSAGE);
                    submitButton.setEnabled(true);
                    confidenceBar.setEditable(true);
                }
            }
        });
    }

    /**
     * Shows a new empty solution of the problem, with no confidence chosen.
     */
    public void setProblem(final Problem problem)
    {
        this.problem = problem;
        // Each call discards whatever the editor held and starts from the problem's empty
        // solution.
        solutionEditorPane.setSolution(problem.createEmptySolution());
        confidenceBar.setEditable(true);
        // Clearing the confidence means the next Submit asks through the dialog again unless the
        // student sets the bar.
        confidenceBar.setConfidence(null);
        submitButton.setEnabled(true);
    }
}
