package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RhapsodyModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** Loads the test models into the tool's stand-in and drives the windows that the toolkit's launchers open. */
final class SwingDriver {

	private SwingDriver() {
	}

	/** Opens a copy of the model file of the test resources as the tool's active model. */
	static IRPApplication open(Path dir, String model) throws IOException {
		Path file = dir.resolve(model);
		Files.copy(SwingDriver.class.getResourceAsStream("/rhapsody/" + model), file);
		return RhapsodyModel.open(file.toFile());
	}

	/** The element of the model with that GUID (the id of the model file). */
	static IRPModelElement element(IRPApplication app, String guid) {
		return app.activeProject().findElementByGUID(guid);
	}

	static void select(IRPApplication app, String... guids) {
		IRPModelElement[] elements = new IRPModelElement[guids.length];
		for (int i = 0; i < guids.length; i++) {
			elements[i] = element(app, guids[i]);
		}
		RhapsodyModel.select(app, elements);
	}

	static <T> T onEdt(Callable<T> c) {
		List<Object> res = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					res.add(c.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		@SuppressWarnings("unchecked")
		T t = (T) res.get(0);
		return t;
	}

	/** The showing window of that title, once the event queue has run what the launcher queued. */
	static JFrame frame(String title) {
		return onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())) {
					return (JFrame) w;
				}
			}
			throw new AssertionError("no window " + title);
		});
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> res = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				res.add(type.cast(child));
			}
			if (child instanceof Container) {
				res.addAll(all((Container) child, type));
			}
		}
		return res;
	}

	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		return all(c, type).stream().filter(p).findFirst().orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " in " + c));
	}

	/** Clicks the button (or menu item, check box) with that text, as the user does. */
	static void click(Container c, String text) {
		onEdt(() -> {
			find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
			return null;
		});
	}

	/** Right-clicks the row of the list and chooses the item of the menu that pops up. */
	static void popupItem(Container window, JList<?> list, int row, String item) {
		onEdt(() -> {
			list.setSelectedIndex(row);
			java.awt.Point p = list.indexToLocation(row);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, p.x + 2, p.y + 2, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		click(window, item);
	}

	static void closeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}
}
