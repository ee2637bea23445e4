package com.obmerex.liana.clientSideTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Drives the tools' windows as a user would: clicks go through the event queue, and the message
 * boxes, file choosers and list windows that they open are read and answered here.
 */
final class Gui {
	/**
	 * Config and output files are read and written as GBK.
	 */
	static final Charset GBK = Charset.forName("GBK");

	private Gui() {
	}

	static <T> T onEdt(Callable<T> call) {
		// The result is handed across threads through the reference. Exceptions from the call or
		// from invokeAndWait come back wrapped in RuntimeException.
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}

	static void onEdt(Runnable run) {
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/**
	 * The search is depth-first in component order, so get(0) means the first match in that order.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	static Container tab(Container frame, String title) {
		JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
		return (Container) tabs.getComponentAt(tabs.indexOfTab(title));
	}

	static <T extends AbstractButton> List<T> buttons(Container root, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (T b : all(root, type)) {
			if (text.equals(b.getText())) {
				found.add(b);
			}
		}
		return found;
	}

	static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		return buttons(root, type, text).get(0);
	}

	static JButton button(Container root, String text) {
		return button(root, JButton.class, text);
	}

	/** The component that follows a label: an input on a form, a total in the bottom bar. */
	static Component next(Container root, String label) {
		for (JLabel l : all(root, JLabel.class)) {
			if (label.equals(l.getText())) {
				Container parent = l.getParent();
				for (int i = 0; i < parent.getComponentCount(); i++) {
					if (parent.getComponent(i) == l) {
						// This relies on each label being added directly before its component in
						// the same parent. A label that is last in its parent throws here.
						return parent.getComponent(i + 1);
					}
				}
			}
		}
		throw new AssertionError("no label " + label);
	}

	static JTextField field(Container root, String label) {
		return (JTextField) next(root, label);
	}

	static String total(Container root, String label) {
		return onEdt(() -> ((JLabel) next(root, label)).getText());
	}

	static void type(Container root, String... labelsAndTexts) {
		onEdt(() -> {
			// Arguments alternate label and text. An odd count fails on the last label.
			for (int i = 0; i < labelsAndTexts.length; i += 2) {
				field(root, labelsAndTexts[i]).setText(labelsAndTexts[i + 1]);
			}
		});
	}

	static String text(Container root, String label) {
		return onEdt(() -> field(root, label).getText());
	}

	static JTable table(Container root) {
		return all(root, JTable.class).get(0);
	}

	static void select(JTable table, int row) {
		onEdt(() -> table.setRowSelectionInterval(row, row));
	}

	static String[][] rows(JTable table) {
		return onEdt(() -> {
			String[][] rows = new String[table.getRowCount()][table.getColumnCount()];
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < rows[r].length; c++) {
					// The cast expects every model cell to hold a String.
					rows[r][c] = (String) table.getModel().getValueAt(r, c);
				}
			}
			return rows;
		});
	}

	/** Waits until the event thread has handled what is queued. */
	static void flush() {
		onEdt(() -> {
		});
	}

	/** Clicks as a user does: the handler runs on the event thread, and may open a modal window. */
	static void click(AbstractButton button) {
		// invokeLater, not invokeAndWait, keeps the test thread free while the handler blocks in a
		// modal window.
		SwingUtilities.invokeLater(button::doClick);
	}

	static JDialog dialogWith(Class<? extends Component> content) {
		// A modal window opens some time after the click, so this polls every 20 ms for up to 10
		// s.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			JDialog found = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !all((Container) w, content).isEmpty()) {
						return (JDialog) w;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no window with a " + content.getSimpleName());
	}

	/** Answers the message box that is up with the given option, and returns its message. */
	static String answer(int option) {
		JOptionPane pane = all(dialogWith(JOptionPane.class), JOptionPane.class).get(0);
		// The message is read before setValue, which closes the box.
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> pane.setValue(option));
		// This lets the handler that opened the box finish before the test goes on.
		flush();
		return message;
	}

	static String answer() {
		return answer(JOptionPane.OK_OPTION);
	}

	/** Clicks a button and answers the message box it opens. */
	static String clickAndAnswer(Container root, String buttonText) {
		click(button(root, buttonText));
		return answer();
	}

	/** Picks a file in the file chooser that is up. */
	static void chooseFile(File file) {
		JFileChooser chooser = all(dialogWith(JFileChooser.class), JFileChooser.class).get(0);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The list window that is up. */
	static JDialog listWindow() {
		return dialogWith(JTable.class);
	}

	/** Picks a row in the list window that is up, and confirms it. */
	static void chooseRow(int row) {
		JDialog list = listWindow();
		select(table(list), row);
		click(button(list, "确定"));
		flush();
	}

	static JButton toolbarButton(Container frame, int index) {
		// index counts JButtons in the first toolbar, in component order.
		return all(all(frame, JToolBar.class).get(0), JButton.class).get(index);
	}

	static void closeWindow(JDialog dialog) {
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		flush();
	}

	static void writeGbk(String path, String content) throws Exception {
		Files.write(new File(path).toPath(), content.getBytes(GBK));
	}

	static String readGbk(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), GBK);
	}

	/** An empty config/ folder of the test's own working directory. */
	static void emptyConfig() throws Exception {
		// Relative paths resolve against the working directory, which is where the tool's config
		// folder is read.
		new File("config").mkdirs();
		for (String name : new String[] { "accInfo.data", "recAccInfo.data", "summary.data" }) {
			writeGbk("config/" + name, "");
		}
	}

	static void close(Window frame) {
		onEdt(frame::dispose);
	}
}
