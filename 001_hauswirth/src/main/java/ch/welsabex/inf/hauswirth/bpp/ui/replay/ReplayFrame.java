/*
 * Builds the replay window around one shared ReplayPosition. It has a text view of the replayed
 * editor, a table of history entries and a stack of timelines by edit category above a time axis,
 * and the timelines and the axis share one TimeAxis. A toolbar holds navigation and playback
 * actions. Each view listens to, or sets, the same position, so moving it anywhere updates all of
 * them. main loads the history file named by the first argument, creates the position at the
 * history's start, then the editor and the animator, and builds the frame on the event dispatch
 * thread.
 */
package ch.welsabex.inf.hauswirth.bpp.ui.replay;

import ch.welsabex.inf.hauswirth.bpp.model.BackspaceEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.CaretCreationResponse;
import ch.welsabex.inf.hauswirth.bpp.model.CreateAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteAnnotationEdit;
import ch.welsabex.inf.hauswirth.bpp.model.DeleteEdit;
import ch.welsabex.inf.hauswirth.bpp.model.Editor;
import ch.welsabex.inf.hauswirth.bpp.model.History;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveDownEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveLeftEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveRightEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToBeginOfLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfDocumentEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveToEndOfLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveUpEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveWordLeftEdit;
import ch.welsabex.inf.hauswirth.bpp.model.MoveWordRightEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SelectLineEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SelectWordEdit;
import ch.welsabex.inf.hauswirth.bpp.model.SetDotEdit;
import ch.welsabex.inf.hauswirth.bpp.model.TaskStartMarker;
import ch.welsabex.inf.hauswirth.bpp.model.TypedCharEdit;
import ch.welsabex.inf.hauswirth.bpp.model.filter.EditTypeFilter;
import ch.welsabex.inf.hauswirth.bpp.model.filter.EntryFilter;
import ch.welsabex.inf.hauswirth.bpp.model.filter.OrFilter;
import ch.welsabex.inf.hauswirth.bpp.ui.TextEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows a Dean Replayer view of a history and provides controls for the
 * replay.
 */
public final class ReplayFrame extends JFrame {
    public ReplayFrame(Editor editor, History history, ReplayPosition position, Animator animator)
	throws RemoteException
	{
	    //
	    // Setup frame.
	    //

	    setTitle("Dean Replayer - " + history.getName() + " (" + history.getNumberOfEntries() + " edits)");
	    // Closing this window ends the whole program.
	    setDefaultCloseOperation(EXIT_ON_CLOSE);

	    //
	    // Add editor view.
	    //

	    int editorCaretId = ((CaretCreationResponse)editor.perform(new CaretCreationEdit())).getCaretId();

	    // Uses the caret id from the editor's response to the caret creation edit. The cast
	    // expects perform to return a CaretCreationResponse for that edit. The false flag is
	    // passed as it stands.
	    TextEditor editorComponent = new TextEditor(editor, editorCaretId, false);
	    editorComponent.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
	    editorComponent.setAnnotationFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
	    editorComponent.setRowsAndCols(20, 60);
	    // Both popup actions get the same history and position as every other view, so any
	    // position they set shows up everywhere.
	    editorComponent.addAnnotationPopupAction(new GotoCreateAnnotationAction(history, position));
	    editorComponent.addAnnotationPopupAction(new GotoDeleteAnnotationAction(history, position));

	    JScrollPane editorScrollPane = new JScrollPane(editorComponent);

	    //
	    // Add entry list view.
	    //

	    final JTable historyTable = new JTable(new HistoryTableModel(history));
	    // Replaces the table's default selection model with one built from the history and the
	    // position, so row selection is tied to the replay position.
	    historyTable.setSelectionModel(new HistoryEntryListSelectionModel(history, position));
	    // Makes the table's viewport about eight rows tall. Its width is taken from the frame's
	    // preferred size at this point of construction.
	    historyTable.setPreferredScrollableViewportSize(new Dimension(getPreferredSize().width, historyTable.getRowHeight() * 8));

	    // Both scrollbars are always shown, even when the table fits.
	    JScrollPane tableScrollPane = new JScrollPane(historyTable,
		    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

	    //
	    // Overall layout
	    //

	    add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorScrollPane, tableScrollPane), BorderLayout.CENTER);

	    //
	    // Add time axis view.
	    //

	    TimeAxis timeAxis = new TimeAxis(history);

	    // One column with any number of rows and one-pixel gaps. Each timeline and the axis view
	    // gets an equal share of the height.
	    JPanel timePanel = new JPanel(new GridLayout(0, 1, 1, 1));
	    // Every timeline receives the same TimeAxis instance, so zooming or panning in the axis
	    // view changes the visible range of all rows together.
	    timePanel.add(new Timeline(history, timeAxis, position, new EditTypeFilter(TaskStartMarker.class, "Task start"), Color.BLACK, new ImageIcon(getClass().getResource("/icons/cog_go.png"))));
	    timePanel.add(new Timeline(history, timeAxis, position, new EditTypeFilter(CreateAnnotationEdit.class, "Annotation creations"), Color.GREEN, new ImageIcon(getClass().getResource("/icons/comment_add.png"))));
	    timePanel.add(new Timeline(history, timeAxis, position, new EditTypeFilter(DeleteAnnotationEdit.class, "Annotation deletes"), Color.RED, new ImageIcon(getClass().getResource("/icons/comment_delete.png"))));
	    // Groups fourteen move, select and set-dot edit types into a single "Caret motions" row
	    // through one OrFilter. An entry matching any of them shows in this row.
	    timePanel.add(new Timeline(history, timeAxis, position, new OrFilter(new EntryFilter[] {new EditTypeFilter(MoveDotEdit.class), new EditTypeFilter(MoveDownEdit.class),new EditTypeFilter(MoveLeftEdit.class), new EditTypeFilter(MoveRightEdit.class), new EditTypeFilter(MoveUpEdit.class), new EditTypeFilter(MoveWordLeftEdit.class),new EditTypeFilter(MoveWordRightEdit.class), new EditTypeFilter(MoveToBeginOfLineEdit.class),new EditTypeFilter(MoveToEndOfLineEdit.class), new EditTypeFilter(MoveToBeginOfDocumentEdit.class),new EditTypeFilter(MoveToEndOfDocumentEdit.class), new EditTypeFilter(SelectLineEdit.class), new EditTypeFilter(SelectWordEdit.class), new EditTypeFilter(SetDotEdit.class)}, "Caret motions"), Color.BLUE.darker(), new ImageIcon(getClass().getResource("/icons/arrow_inout.png"))));
	    timePanel.add(new Timeline(history, timeAxis, position, new EditTypeFilter(TypedCharEdit.class, "Text insertions"), Color.GREEN.darker(), new ImageIcon(getClass().getResource("/icons/pencil_add.png"))));
	    // Backspace and delete edits are merged into one deletions row.
	    timePanel.add(new Timeline(history, timeAxis, position, new OrFilter(new EntryFilter[] {new EditTypeFilter(BackspaceEdit.class), new EditTypeFilter(DeleteEdit.class)}, "Text deletions"), Color.RED.darker(), new ImageIcon(getClass().getResource("/icons/pencil_delete.png"))));
	    // Added last, so the axis and its labels sit below all the timelines.
	    timePanel.add(new TimeAxisView(history, timeAxis, position));

	    add(timePanel, BorderLayout.SOUTH);

	    //
	    // Setup toolbar
	    //

	    JToolBar bar = new JToolBar();

	    // Home and End jump to the ends of the history. The play and stop actions enable and
	    // disable each other through the animator's state.
	    bar.add(new HomeAction(history, position));
	    bar.add(new EndAction(history, position));
	    bar.addSeparator();
	    bar.add(new PlayBackwardAction(history, position, animator));
	    bar.add(new StopAction(animator));
	    bar.add(new PlayForwardAction(history, position, animator));

	    bar.addSeparator();
	    bar.add(new PositionView(position));
	    add(bar, BorderLayout.NORTH);

	    //
	    // Get the table to scroll to the selection position when changing the
	    // selection.
	    //

	    historyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent ev) {
		    // Reacts only once the selection has settled, which skips the intermediate events sent
		    // while the selection is still adjusting.
		    if(!ev.getValueIsAdjusting()) {
			// Scrolls the first cell of the selected row into view. This keeps the row visible
			// when the selection follows a position change made elsewhere.
			int row = historyTable.getSelectedRow();
			Rectangle r = historyTable.getCellRect(row, 0, true);
			historyTable.scrollRectToVisible(r);
		    }
		}
	    });

	    //
	    // Lay out final frame.
	    //

	    pack();
	}

    /**
     * Main: replays the history file given as the first argument.
     */
    public static void main(String[] args) throws IOException {
	// Expects the history file path as the first argument.
	final History history = History.load(new File(args[0]));
	// The replay starts at the history's start time. This single position object is shared by the
	// editor, the animator and every view in the frame.
	final ReplayPosition position = new ReplayPosition(history.getStartTime());
	final ReplayEditor editor = new ReplayEditor(history, position);
	final Animator animator = new Animator(history, position);

	// The frame is built and shown on the event dispatch thread, as Swing requires.
	EventQueue.invokeLater(new Runnable() {
		@Override
		public void run() {
		    try {
			new ReplayFrame(editor, history, position, animator).setVisible(true);
		    } catch (RemoteException e) {
			// A RemoteException from the constructor is only printed, and no frame is shown.
			e.printStackTrace();
		    }
		}
	    });
    }
}
