package com.ibm.rhapsody.setoolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Drives the add-ins' Swing windows as their user does: waits for a window, reads it, answers its dialogs. */
final class SwingDialogs {

	private SwingDialogs() {
	}

	/** Runs on the event thread and waits for it. */
	static void onEdt(Runnable r) {
		AtomicReference<RuntimeException> failure = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					r.run();
				} catch (RuntimeException e) {
					failure.set(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	/** Reads on the event thread. */
	static <T> T get(java.util.function.Supplier<T> s) {
		AtomicReference<T> value = new AtomicReference<>();
		onEdt(() -> value.set(s.get()));
		return value.get();
	}

	/** The first component of that type (depth first) that the container holds, or null. */
	static <T extends Component> T component(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = component((Container) child, type, p);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until a shown window holds a component of that type. */
	static <T extends Component> T await(Class<T> type, Predicate<T> p) {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? (type.isInstance(w) && p.test(type.cast(w)) ? type.cast(w) : component(w, type, p)) : null;
				if (found != null) {
					return found;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no window shows a " + type.getSimpleName());
	}

	static JFrame frame(String title) {
		return await(JFrame.class, f -> f.getTitle().equals(title));
	}

	/** Answers the next option or message dialog with the option (null: OK); gives the dialog's message. */
	static CompletableFuture<String> answerNextDialog(Object option) {
		return CompletableFuture.supplyAsync(() -> {
			JOptionPane pane = await(JOptionPane.class, p -> true);
			onEdt(() -> pane.setValue(option == null ? JOptionPane.OK_OPTION : option));
			return String.valueOf(pane.getMessage());
		});
	}

	/** Chooses the file in the next file dialog. */
	static CompletableFuture<Void> chooseNextFile(File f) {
		return CompletableFuture.runAsync(() -> {
			JFileChooser fc = await(JFileChooser.class, c -> true);
			onEdt(() -> {
				fc.setSelectedFile(f);
				fc.approveSelection();
			});
		});
	}

	/** The rows of every table in the container, as "cell | cell". */
	static List<String> rows(Container c) {
		List<String> rows = new ArrayList<>();
		collectRows(c, rows);
		return rows;
	}

	private static void collectRows(Container c, List<String> rows) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				JTable t = (JTable) child;
				for (int r = 0; r < t.getModel().getRowCount(); r++) {
					StringBuilder b = new StringBuilder();
					for (int col = 0; col < t.getModel().getColumnCount(); col++) {
						b.append(col == 0 ? "" : " | ").append(t.getModel().getValueAt(r, col));
					}
					rows.add(b.toString());
				}
			} else if (child instanceof Container) {
				collectRows((Container) child, rows);
			}
		}
	}

	static void disposeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
