/*
 * Puts a rectangle view of a context tree in a scroll pane, with a control column beside it in a
 * horizontal split. The controls set the rectangle offset, a highlight string, and width and
 * height thresholds. Every control writes to the single TreeRectanglePanel held in trp, and the
 * view reports selections back into the search field through a SelectionListener. With showMenuBar
 * set, a File menu opens and saves serialized trees and exports PNG images. Without it, a Save
 * Image button at the bottom of the control column does the PNG export.
 */
package ch.welsabex.inf.performance.ct.viewer.rectangle.ui;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.viewer.rectangle.model.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class TreeRectangleControlledPanel extends JPanel {

	private static final long serialVersionUID = 20100807L;
	private final TreeRectanglePanel trp;
	private final boolean showMenuBar;

	public TreeRectangleControlledPanel(ContextTree ct,
			ContextTreeRectangleHandler handler, Dimension panSize) {
		// Delegates with no menu bar, so the setting panel shows the Save Image button instead.
		this(ct, handler, panSize, false);
	}

	public TreeRectangleControlledPanel(ContextTree ct,
			ContextTreeRectangleHandler handler, Dimension panSize,
			boolean showMenuBar) {
		super.setLayout(new BorderLayout());
		// Assigned before createSettingPanel runs, because that method tests it to decide whether
		// to add the Save Image button.
		this.showMenuBar = showMenuBar;
		JSplitPane mainPan = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Create the scroll panel for the Context Tree View
		JScrollPane jsp = new JScrollPane();
		// trp must exist before createSettingPanel, which reads its rectangle offset and handler
		// to fill the fields, slider labels and slider start values.
		trp = new TreeRectanglePanel(ct, handler);
		jsp.setPreferredSize(panSize);
		jsp.setViewportView(trp);
		// Minimum widths of 100 on both sides keep a dragged divider from shrinking either pane
		// below 100 pixels.
		jsp.setMinimumSize(new Dimension(100, 0));
		// Create the Panel with setting info
		JPanel setPan = createSettingPanel();
		setPan.setMinimumSize(new Dimension(100, 0));

		// Starting the divider at 100 gives the setting column exactly its minimum width.
		mainPan.setDividerLocation(100);
		mainPan.setOneTouchExpandable(true);
		// In a horizontal split the first component added goes to the left, so the controls sit
		// left of the view.
		mainPan.add(setPan);
		mainPan.add(jsp);
		add(mainPan, BorderLayout.CENTER);

		// Create the Menu Bar
		if (showMenuBar) {
			JMenuBar mb = new JMenuBar();
			// Main menu as menu
			JMenu mf = new JMenu("File");
			mf.setMnemonic(KeyEvent.VK_F);
			JMenuItem op = new JMenuItem("Open...");
			// Uses the platform's menu shortcut modifier, so that modifier plus O opens the
			// dialog.
			op.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			op.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(new File("."));
					fileChooser.addChoosableFileFilter(new FileFilter() {
						public boolean accept(File f) {
							if (f.isDirectory())
								return true;
							// The suffix test here is case-sensitive, unlike the lower-cased
							// suffix check applied when saving.
							if (f.getName().endsWith(".sct"))
								return true;
							return false;
						}

						public String getDescription() {
							return "Serialized Context Tree (*.sct)";
						}
					});
					// The dialog is parented to this panel's container; cancelling calls nothing,
					// so the current tree stays.
					if (fileChooser.showOpenDialog(TreeRectangleControlledPanel.this.getParent()) == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						trp.openContextTree(file.getAbsolutePath());
					} // else select canceled
				}
			});
			JMenuItem sa = new JMenuItem("Save as...");
			sa.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			sa.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(new File("."));
					fileChooser.addChoosableFileFilter(new FileFilter() {
						public boolean accept(File f) {
							if (f.isDirectory())
								return true;
							if (f.getName().endsWith(".sct"))
								return true;
							return false;
						}

						public String getDescription() {
							return "Serialized Context Tree (*.sct)";
						}
					});
					if (fileChooser.showSaveDialog(TreeRectangleControlledPanel.this.getParent()) == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// Appends ".sct" unless the name already ends with it in any case: "run"
						// becomes "run.sct", while "RUN.SCT" is kept as is.
						if (!file.getName().toLowerCase().endsWith(".sct")) {
							file = new File(file.getAbsolutePath() + ".sct");
						}
						trp.saveContextTree(file.getAbsolutePath());
					}
				}
			});
			JMenuItem ea = new JMenuItem("Export as...");
			ea.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			ea.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(new File("."));
					fileChooser.addChoosableFileFilter(new FileFilter() {
						public boolean accept(File f) {
							if (f.isDirectory())
								return true;
							if (f.getName().endsWith(".png"))
								return true;
							return false;
						}

						public String getDescription() {
							return "Portable Network Graphics (*.png)";
						}
					});
					if (fileChooser.showSaveDialog(TreeRectangleControlledPanel.this.getParent()) == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// Same suffix rule as saving: "plot" becomes "plot.png" and "PLOT.PNG" is
						// kept.
						if (!file.getName().toLowerCase().endsWith(".png")) {
							file = new File(file.getAbsolutePath() + ".png");
						}
						trp.saveImage(file);
					}
				}
			});
			mf.add(op);
			// if ContextTree is pre-set, the "Open ..." menu is disabled
			if (ct != null) {
				op.setEnabled(false);
			}
			mf.add(sa);
			mf.add(new JSeparator());
			mf.add(ea);
			mb.add(mf);
			// The menu bar sits in the NORTH slot of this panel's BorderLayout, above the split,
			// not in a frame's menu bar.
			add(mb, BorderLayout.NORTH);
		}
	}

	public TreeRectanglePanel getTreeRectanglePanel() {
		return trp;
	}

	/**
	 * Builds a two-column GridBagLayout in rows 0 to 16. gbc is one shared constraints object, so
	 * every field a row does not reset carries over from the row before. That is why fill, weighty
	 * and gridx are set back explicitly after the slider rows and the split row 3.
	 */
	private JPanel createSettingPanel() {
		JPanel settingPan = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		settingPan.setBackground(Color.lightGray);

		// Title ln.0
		JLabel title = new JLabel("Setting Panel", JLabel.CENTER);
		title.setFont(new Font("Arial", Font.BOLD, 12));
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		settingPan.add(title, gbc);

		// blank ln.1
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(new JLabel(" "), gbc);

		// Rectangle Offset setting ln.2-3
		JLabel text1Label = new JLabel("Rect. Offset (w,h)", JLabel.CENTER);
		text1Label.setFont(new Font("Arial", Font.PLAIN, 10));
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		settingPan.add(text1Label, gbc);
		// Text1 Field1 (w)
		final JTextField text1Field1 = new JTextField(trp.getRectangleOffset().width
				+ "");
		final JTextField text1Field2 = new JTextField(trp.getRectangleOffset().height
				+ "");

		addMyActionListener(text1Field1, text1Field1, text1Field2);
		addMyActionListener(text1Field2, text1Field1, text1Field2);

		// Row 3 is split into two equal halves with weightx 0.5; gridx is left at 1 afterwards, so
		// row 4 must set it back to 0.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = .5;
		gbc.gridwidth = 1;
		settingPan.add(text1Field1, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = .5;
		gbc.gridwidth = 1;
		settingPan.add(text1Field2, gbc);

		// blank ln.4
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(new JLabel(" "), gbc);

		// Search ln.5
		JLabel text2Label = new JLabel("Search for String", JLabel.CENTER);
		text2Label.setFont(new Font("Arial", Font.PLAIN, 10));
		gbc.gridy = 5;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(text2Label, gbc);

		// Text ln.6
		final JTextField text2Field1 = new JTextField("");
		text2Field1.setToolTipText("Write here the node name to highlight");
		// Enter sends the field text to the view as its highlight string and repeats it in the
		// tooltip.
		text2Field1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (text2Field1.getText().length() > 0) {
					trp.setHighlightString(text2Field1.getText());
				} else {
					trp.setHighlightString("");
				}
				text2Field1.setToolTipText("Selected: " + text2Field1.getText());
			}
		});
		gbc.gridy = 6;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(text2Field1, gbc);
		// Selections made in the view flow back into the search field; setText does not fire the
		// field's action listener, so only the text and tooltip change here.
		trp.addSelectionListener(new SelectionListener() {
			@Override
			public void selectionChanged(String selection) {
				text2Field1.setText(selection);
				text2Field1.setToolTipText("Selected: " + text2Field1.getText());
			}
		});
		// blank ln.7
		gbc.gridy = 7;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(new JLabel(" "), gbc);

		// Slider ln.8--10
		int initValue = trp.getRectangleHandler().isWidthCumulative() ? 0 : 100;
		JLabel slide1Label1 = new JLabel(trp.getRectangleHandler().getWidthName(),
				JLabel.CENTER);
		slide1Label1.setFont(new Font("Arial", Font.BOLD, 10));
		gbc.gridy = 8;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(slide1Label1, gbc);
		final JLabel slide1Label2 = new JLabel("Threshold: " + initValue + " %",
				JLabel.CENTER);
		slide1Label2.setFont(new Font("Arial", Font.PLAIN, 10));
		gbc.gridy = 9;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		settingPan.add(slide1Label2, gbc);

		final JSlider slide1 = new JSlider(JSlider.VERTICAL, 0, 100, initValue);
		slide1.setOpaque(false);
		// Each slider move updates the label, passes the 0 to 100 percentage to the view, and
		// repaints this whole panel, which covers the view inside it.
		slide1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int value = slide1.getValue();
				slide1Label2.setText("Threshold: " + value + " %");
				trp.setWidthThreshold(slide1.getValue());
				repaint();
			}
		});
		gbc.gridy = 10;
		// weighty 1 with VERTICAL fill lets the slider take spare height; row 11 sets weighty back
		// to 0 so later labels do not stretch.
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		settingPan.add(slide1, gbc);

		// blank ln.11
		gbc.gridy = 11;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		settingPan.add(new JLabel(" "), gbc);

		// Slider ln.12--14
		initValue = trp.getRectangleHandler().isHeightCumulative() ? 0 : 100;
		JLabel slide2Label1 = new JLabel(trp.getRectangleHandler().getHeightName(),
				JLabel.CENTER);
		slide2Label1.setFont(new Font("Arial", Font.BOLD, 10));
		gbc.gridy = 12;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		// fill must go back to HORIZONTAL here, because row 10 left it VERTICAL.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		settingPan.add(slide2Label1, gbc);
		final JLabel slide2Label2 = new JLabel("Threshold: " + initValue + " %",
				JLabel.CENTER);
		gbc.gridy = 13;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		slide2Label2.setFont(new Font("Arial", Font.PLAIN, 10));
		settingPan.add(slide2Label2, gbc);

		// Built like the width slider, but its changes go to setHeightThreshold.
		final JSlider slide2 = new JSlider(JSlider.VERTICAL, 0, 100, initValue);
		slide2.setOpaque(false);
		slide2.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int value = slide2.getValue();
				slide2Label2.setText("Threshold: " + value + " %");
				trp.setHeightThreshold(slide2.getValue());
				repaint();
			}
		});
		gbc.gridy = 14;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		settingPan.add(slide2, gbc);

		// Save Image
		if (!showMenuBar) {
			// Rows 15 and 16 appear only without the menu bar, so PNG export is reachable in
			// either layout.
			gbc.gridy = 15;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridwidth = 2;
			settingPan.add(new JLabel(" "), gbc);

			JButton button = new JButton("Save Image...");
			button.setToolTipText("Save the current visualization to a PNG image file");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(new File("."));
					fileChooser.addChoosableFileFilter(new FileFilter() {
						public boolean accept(File f) {
							if (f.isDirectory())
								return true;
							if (f.getName().endsWith(".png"))
								return true;
							return false;
						}

						public String getDescription() {
							return "Portable Network Graphics (*.png)";
						}
					});
					if (fileChooser.showSaveDialog(TreeRectangleControlledPanel.this.getParent()) == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						if (!file.getName().toLowerCase().endsWith(".png")) {
							file = new File(file.getAbsolutePath() + ".png");
						}
						trp.saveImage(file);
					}
				}
			});
			gbc.gridy = 16;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridwidth = 2;
			// fill is set back to HORIZONTAL because row 14 left it VERTICAL.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			settingPan.add(button, gbc);
		}

		return settingPan;
	}

	/**
	 * Attaches to t a listener that parses t1 and t2 together, so one Enter applies both values.
	 * If either text is not an int, both fields are reset to the view's current offset and nothing
	 * is applied; for example, "12" and "x" restores both fields. Otherwise any two int values,
	 * negatives included, become the new offset.
	 */
	private void addMyActionListener(final JTextField t,
			final JTextField t1, final JTextField t2) {
		t.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int value1 = -1;
				int value2 = -1;
				try {
					value1 = Integer.parseInt(t1.getText());
					value2 = Integer.parseInt(t2.getText());
				} catch (NumberFormatException nf) {
					t1.setText(trp.getRectangleOffset().width + "");
					t2.setText(trp.getRectangleOffset().height + "");
					return;
				}
				trp.setRectangleOffset(new Dimension(value1, value2));
				// Repainting this panel also repaints the view inside it, so the new offset shows
				// at once.
				repaint();
			}
		});
	}
}
