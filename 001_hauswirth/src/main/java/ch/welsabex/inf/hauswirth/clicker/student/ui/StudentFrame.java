/*
 * Holds three pages in a CardLayout and switches among them when the AgentImpl reports events.
 * Each listener callback is re-posted with EventQueue.invokeLater, so the pages are only touched
 * on the Swing event thread. showProblem reads the agent's current problem: with none it shows the
 * wait page, otherwise it loads the problem into the solution page and shows that. Closing the
 * window disconnects the token from the instructor before exiting, and a session-ended event shows
 * a message and then exits.
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Credentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImplListener;

import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The student's window: the wait page, the solution page or the feedback page, as the instructor
 * calls for them.
 */
public class StudentFrame extends JFrame
{
    private static final long serialVersionUID = 1L;
    /**
     * Card names; each must match between pages.add and cards.show.
     */
    private static final String WAIT = "wait";
    private static final String SOLUTION = "solution";
    private static final String FEEDBACK = "feedback";

    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final AgentImpl agent;
    private final SolutionEditorPage solutionEditorPage;

    public StudentFrame(final Instructor instructor, final AgentImpl agent, final Credentials credentials,
        final Token token)
    {
        super("Clicker");
        this.agent = agent;
        // CardLayout shows the first card added until told otherwise, so the wait page is visible
        // until showProblem runs.
        pages.add(new WaitPage(this), WAIT);
        solutionEditorPage = new SolutionEditorPage(this, instructor, agent, token);
        pages.add(solutionEditorPage, SOLUTION);
        pages.add(new FeedbackEditorPage(this, instructor, agent, token), FEEDBACK);
        setContentPane(pages);

        agent.addAgentImplListener(new AgentImplListener()
        {
            public void problemChanged()
            {
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        showProblem();
                    }
                });
            }

            public void feedbackRequested(final Feedback feedback)
            {
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        cards.show(pages, FEEDBACK);
                    }
                });
            }

            public void sessionEnded()
            {
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(StudentFrame.this, "The instructor has ended the session.");
                        System.exit(0);
                    }
                });
            }
        });
        // Run once at construction so a problem the agent already holds is shown without waiting
        // for a change event.
        showProblem();

        // The frame itself does nothing on close, leaving the listener below to disconnect first
        // and then exit.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(final WindowEvent ev)
            {
                try
                {
                    instructor.disconnect(token);
                }
                catch (final RemoteException ex)
                {
                    ex.printStackTrace();
                }
                System.exit(0);
            }
        });
    }

    private void showProblem()
    {
        if (agent.getProblem() == null)
        {
            showWaitPage();
        }
        else
        {
            // The problem is loaded before the card is shown, so the page never appears with a
            // stale solution.
            solutionEditorPage.setProblem(agent.getProblem());
            cards.show(pages, SOLUTION);
        }
    }

    public void showWaitPage()
    {
        cards.show(pages, WAIT);
    }
}
