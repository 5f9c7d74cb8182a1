/*
 * Builds the instructor's main window around an InstructorImpl. It has fixed tabs for welcome,
 * problem posting, a solution table, clusters and a histogram, plus per-type analysis tabs. The
 * constructor's listener swaps those analysis tabs on each problemChanged event. The Problem tab
 * picks a type, lists its example problems, edits one and hands it to setCurrentProblem. Ending
 * the session by button or by closing the window calls endSession, which tells the instructor and
 * then exits the JVM.
 */
package ch.welsabex.inf.hauswirth.clicker.instructor.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.Feedback;
import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.model.Solution;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.Connection;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImpl;
import ch.welsabex.inf.hauswirth.clicker.instructor.model.InstructorImplListener;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model.JavaCodeProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.java.syntax.common.model.JavaSyntaxProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.java.typing.common.model.JavaTypingProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.multiplechoice.common.model.MultipleChoiceProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model.RegularExpressionProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.scatterplotpointselection.common.model.ScatterPlotPointSelectionProblemType;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model.TextEditProblemType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The instructor's window: where students connect, the problems to post, and the status of the
 * current problem.
 */
public final class InstructorFrame extends JFrame {

  private static final long serialVersionUID = 1L;

  /**
   * The order here is the combo box order. The first entry is the type the Problem tab shows when
   * it is built.
   */
  private static final ProblemType[] PROBLEM_TYPES = {
    TextEditProblemType.getInstance(),
    JavaCodeProblemType.getInstance(),
    JavaTypingProblemType.getInstance(),
    MultipleChoiceProblemType.getInstance(),
    RegularExpressionProblemType.getInstance(),
    JavaSyntaxProblemType.getInstance(),
    ScatterPlotPointSelectionProblemType.getInstance(),
  };

  private final InstructorImpl instructor;
  private final JTabbedPane tabs = new JTabbedPane();
  private final JList<Problem> examples = new JList<Problem>();
  private final JPanel editorHolder = new JPanel(new BorderLayout());
  /**
   * Replaced by showType on every type change. It is null when the type supplies no editor, and
   * every handler checks for that.
   */
  private ProblemEditor problemEditor;
  /**
   * Caches views per type, so each type's views are created and given the instructor only once.
   * Posting another problem of the same type shows the same view objects again.
   */
  private final Map<ProblemType, SolutionAnalysisView[]> viewsByType = new HashMap<ProblemType, SolutionAnalysisView[]>();
  /**
   * The analysis views currently in the tabs. They are removed before the next type's views are
   * added.
   */
  private SolutionAnalysisView[] shownViews = new SolutionAnalysisView[0];

  public InstructorFrame(final InstructorImpl instructor, final String host) {
    super("Clicker Instructor");
    this.instructor = instructor;
    setLayout(new BorderLayout());

    final JPanel north = new JPanel(new BorderLayout());
    final JLabel hostLabel = new JLabel("Students connect to: " + host);
    hostLabel.setFont(hostLabel.getFont().deriveFont(Font.BOLD, 18f));
    north.add(hostLabel, BorderLayout.CENTER);
    final JPanel sessionButtons = new JPanel();
    final JButton requestFeedback = new JButton("Request feedback");
    sessionButtons.add(requestFeedback);
    final JButton endSession = new JButton("End session");
    sessionButtons.add(endSession);
    north.add(sessionButtons, BorderLayout.EAST);
    add(north, BorderLayout.NORTH);

    // The fixed tabs are added first, so the analysis tabs that showAnalysisViews appends always
    // come after them.
    tabs.addTab("Welcome", new WelcomePane());
    tabs.addTab("Problem", createProblemPanel());
    tabs.addTab("Solutions", new SolutionTableBrowser(instructor));
    tabs.addTab("Clusters", new SolutionClusteringBrowser(instructor));
    tabs.addTab("Histogram", new SolutionHistogramBrowser(instructor));
    // Only problemChanged is acted on; the other callbacks are empty.
    instructor.addInstructorImplListener(new InstructorImplListener() {
      public void problemChanged(final Problem problem) {
        showAnalysisViews(problem.getProblemType());
      }
      public void problemChangeConfirmed(final Connection connection, final Problem problem) {
      }
      public void solutionReceived(final Connection connection, final Solution solution) {
      }
      public void feedbackReceived(final Feedback feedback) {
      }
      public void agentConnected(final Connection connection) {
      }
      public void agentDisconnected(final Connection connection) {
      }
    }, true);
    add(tabs, BorderLayout.CENTER);
    add(new SolutionStatusPane(instructor), BorderLayout.SOUTH);

    requestFeedback.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent ev) {
        // Offers "correct" as the default text. A null result means the dialog was cancelled, and
        // nothing is sent.
        final String names = JOptionPane.showInputDialog(InstructorFrame.this, "Predicates (comma-separated):", "correct");
        if (names != null && !names.trim().isEmpty()) {
          // The split also eats whitespace around commas, so the input "correct , fast" becomes
          // {"correct", "fast"}. An input such as "a,,b" still yields an empty middle element.
          instructor.requestFeedback(names.trim().split("\\s*,\\s*"));
        }
      }
    });
    endSession.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent ev) {
        endSession();
      }
    });
    // Closing does not dispose the frame by itself. windowClosing routes it through endSession,
    // just like the button.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent ev) {
        endSession();
      }
    });
    setSize(1000, 750);
  }

  /**
   * Replaces the tabs of the previous type's analysis views by those of the type, made and given
   * the instructor the first time a problem of the type is current.
   */
  private void showAnalysisViews(final ProblemType type) {
    // Tabs are removed by component, so the previous type's views go wherever they sit.
    for (final SolutionAnalysisView view : shownViews) {
      tabs.remove(view);
    }
    SolutionAnalysisView[] views = viewsByType.get(type);
    // This is the first time this type is current: its views are created, cached, and given the
    // instructor before they are shown.
    if (views == null) {
      views = type.createSolutionAnalysisViews();
      viewsByType.put(type, views);
      for (final SolutionAnalysisView view : views) {
        view.setInstructor(instructor);
      }
    }
    shownViews = views;
    for (final SolutionAnalysisView view : views) {
      tabs.addTab(view.getName(), view);
    }
  }

  /**
   * The instructor is told first, because System.exit ends the JVM and does not return.
   */
  private void endSession() {
    instructor.endSession();
    System.exit(0);
  }

  /** The tab in which a problem is chosen or edited and posted. */
  private JPanel createProblemPanel() {
    // Builds the Problem tab: a type chooser and example list on the left and the current editor
    // on the right, with New and Post buttons. Its handlers share the examples and problemEditor
    // fields with showType.
    final JPanel panel = new JPanel(new BorderLayout(5, 5));
    final JComboBox<ProblemType> types = new JComboBox<ProblemType>(PROBLEM_TYPES);
    types.setRenderer(new DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(final JList<?> list, final Object value,
          final int index, final boolean selected, final boolean focus) {
        // Renders each type by getName rather than by toString.
        return super.getListCellRendererComponent(list, ((ProblemType) value).getName(), index, selected, focus);
      }
    });
    // Single selection makes getSelectedValue the one example chosen.
    examples.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    examples.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(final JList<?> list, final Object value,
          final int index, final boolean selected, final boolean focus) {
        return super.getListCellRendererComponent(list, ((Problem) value).getName(), index, selected, focus);
      }
    });
    final JPanel left = new JPanel(new BorderLayout(5, 5));
    left.add(types, BorderLayout.NORTH);
    left.add(new JScrollPane(examples), BorderLayout.CENTER);
    final JPanel buttons = new JPanel();
    final JButton newButton = new JButton("New");
    buttons.add(newButton);
    final JButton post = new JButton("Post");
    buttons.add(post);
    left.add(buttons, BorderLayout.SOUTH);
    panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(editorHolder)), BorderLayout.CENTER);

    types.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent ev) {
        showType((ProblemType) types.getSelectedItem());
      }
    });
    examples.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(final ListSelectionEvent ev) {
        // Intermediate events during a mouse drag are skipped. An example is loaded only when
        // there is an editor to receive it and something is selected.
        if (!ev.getValueIsAdjusting() && problemEditor != null && examples.getSelectedValue() != null) {
          problemEditor.setProblem(examples.getSelectedValue());
        }
      }
    });
    newButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent ev) {
        // With no editor for the type, New does nothing.
        if (problemEditor != null) {
          problemEditor.clearProblem();
        }
      }
    });
    post.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent ev) {
        // The editor's problem takes priority. The selected example is posted only when there is
        // no editor or the editor returns null; with neither, Post does nothing.
        Problem problem = problemEditor == null ? null : problemEditor.getProblem();
        if (problem == null) {
          problem = examples.getSelectedValue();
        }
        if (problem != null) {
          instructor.setCurrentProblem(problem);
        }
      }
    });
    // Called from the constructor. examples and editorHolder are field initialisers, so they
    // already exist here.
    showType(PROBLEM_TYPES[0]);
    return panel;
  }

  /**
   * Loads fresh example problems from the type and swaps in a new, cleared editor, dropping the
   * previous one. revalidate and repaint are needed because the holder's children changed after
   * layout.
   */
  private void showType(final ProblemType type) {
    examples.setListData(type.createExampleProblems());
    editorHolder.removeAll();
    problemEditor = type.createProblemEditor();
    if (problemEditor != null) {
      problemEditor.clearProblem();
      editorHolder.add(problemEditor, BorderLayout.CENTER);
    }
    editorHolder.revalidate();
    editorHolder.repaint();
  }
}
