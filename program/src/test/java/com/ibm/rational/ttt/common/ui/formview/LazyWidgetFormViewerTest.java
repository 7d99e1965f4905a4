/*
 * Drives a LazyWidgetFormViewer on a real SWT shell. A test class serves as both its content
 * provider and its action provider. ui runs each test body synchronously on the display thread in
 * a fresh shell and disposes the shell afterwards. open wires the providers, creates and sizes the
 * board, and only then sets the input. The tests find widgets by walking the control tree, fire
 * SWT events on them, and check both the provider's data and the widgets the viewer builds after
 * the provider reports a change.
 */
package com.ibm.rational.ttt.common.ui.formview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.ttt.common.ui.factories.SWTFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The form viewer lays out a content as areas and makes the controls of those in view: texts,
 * titles, choices, the action bars of editable lists. Edits and the list's Add button go through
 * the action provider, and the changes that the provider tells come back as new or refreshed areas.
 */
@Tag("eclipse")
public class LazyWidgetFormViewerTest {

	/**
	 * A test body that receives the shell and may throw checked exceptions.
	 */
	interface UiWork {
		void run(Shell shell) throws Exception;
	}

	/**
	 * Anything thrown inside the runnable is caught and stored, then rethrown as an AssertionError
	 * on the calling thread so that JUnit reports it. The finally block disposes the shell even
	 * when the body fails.
	 */
	private static void ui(UiWork work) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			shell.setSize(500, 400);
			try {
				work.run(shell);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Collects the control and all its descendants depth-first, parent before children, into the
	 * given list.
	 */
	private static List<Control> all(Control c, List<Control> into) {
		into.add(c);
		if (c instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) c).getChildren())
				all(child, into);
		return into;
	}

	/**
	 * Returns the controls of the given type in tree order, so get(0) is the first such control
	 * met in that walk.
	 */
	private static <T> List<T> find(Control root, Class<T> type) {
		List<T> r = new ArrayList<T>();
		for (Control c : all(root, new ArrayList<Control>()))
			if (type.isInstance(c))
				r.add(type.cast(c));
		return r;
	}

	/**
	 * An item "root" whose value is an editable list ("params") of items, each named, with a text
	 * value; "kind" is an item choosing among two values.
	 */
	static class Params implements IFormContentProvider, IFormActionProvider {
		/**
		 * Maps each element's name to a two-slot array of name and text. The LinkedHashMap keeps
		 * insertion order, so getElements lists the elements in the order they were added.
		 */
		final Map<String, String[]> values = new LinkedHashMap<String, String[]>();
		/**
		 * Listeners are copied in tell before notification, so a listener may add or remove
		 * listeners while being notified.
		 */
		final List<IFormContentProviderListener> listeners = new ArrayList<IFormContentProviderListener>();
		/**
		 * 0 selects "xml" and 1 selects "json", as getChoiceChangeAction sets it.
		 */
		int kind = 0;

		/**
		 * "params" is the list. Its element arrays, "kind" and "root" are items. Anything else,
		 * such as a Value, is a text.
		 */
		public Kind getKind(Object e) {
			if ("params".equals(e)) return Kind.LIST;
			if (e instanceof String[] || "kind".equals(e) || "root".equals(e)) return Kind.ITEM;
			return Kind.TEXT;
		}
		public int getFlags(Object e) { return "params".equals(e) ? 6 : "kind".equals(e) ? 2 : 0; }
		/**
		 * An element array shows its name (slot 0), and a Value shows its text (slot 1).
		 */
		public String getText(Object e) {
			if (e instanceof String[]) return ((String[]) e)[0];
			if (e instanceof Value) return ((Value) e).item[1];
			return e.toString();
		}
		public String getToolTipText(Object e) { return null; }
		/**
		 * Each call wraps the same array in a new Value. Value's equality is by array identity, so
		 * the wrappers still compare equal. The root's value is the list "params".
		 */
		public Object getValue(Object e) { return e instanceof String[] ? new Value((String[]) e) : "root".equals(e) ? "params" : null; }
		public Object[] getElements(Object e) {
			if ("params".equals(e)) return values.values().toArray();
			if ("kind".equals(e)) return new Object[] { "xml", "json" };
			return new Object[0];
		}
		/**
		 * With kind 1 this returns 2, and the test expects the combo to show "json", the second of
		 * the two elements.
		 */
		public int getSelection(Object e) { return kind + 1; }
		/**
		 * A Value whose text is empty reports one problem, and getProblemSeverity then reports
		 * ERROR. A newly added element starts with an empty text.
		 */
		public String[] getProblems(Object e) {
			return e instanceof Value && ((Value) e).item[1].isEmpty() ? new String[] { "empty value" } : new String[0];
		}
		public Severity getProblemSeverity(Object e) { return getProblems(e).length > 0 ? Severity.ERROR : Severity.OK; }
		/**
		 * The parent chain runs from a Value to its array, to "params", to "root", and ends at
		 * null.
		 */
		public Object getParent(Object e) {
			if (e instanceof Value) return ((Value) e).item;
			return e instanceof String[] ? "params" : "params".equals(e) ? "root" : null;
		}
		public void addListener(IFormContentProviderListener l) { listeners.add(l); }
		public void removeListener(IFormContentProviderListener l) { listeners.remove(l); }
		/**
		 * The change carries a single detail and goes to every listener registered when tell
		 * begins.
		 */
		void tell(Object o, FormObjectChange.ChangeDetail d) {
			FormObjectChange c = new FormObjectChange(o);
			c.setDetails(Collections.singletonList(d));
			for (IFormContentProviderListener l : new ArrayList<IFormContentProviderListener>(listeners))
				l.contentProviderChanged(new FormObjectChange[] { c });
		}
		/**
		 * The edit writes the new text into slot 1 of the Value's array and then reports SET_TEXT
		 * on that Value.
		 */
		public IAction getEditAction(Object o, String v) {
			return new Action() { public void run() { ((Value) o).item[1] = v; tell(o, new FormObjectChange.ChangeDetail(FormObjectChange.ChangeDetailKind.SET_TEXT)); } };
		}
		/**
		 * A choice change only stores the kind and reports nothing to the listeners.
		 */
		public IAction getChoiceChangeAction(Object o, Object s) {
			return new Action() { public void run() { kind = "json".equals(s) ? 1 : 0; } };
		}
		public IAction getOptionalChangeAction(Object o, boolean s) { return null; }
		public IAction[] getActions(Object o) { return new IAction[0]; }
		public IAction[] getContextActions(Object k) { return new IAction[0]; }
		public IAction getLinkSelectedAction(Object o, String h) { return null; }
		/**
		 * The element is stored under "p" plus the index, with an empty text, and ADD_CHILD is
		 * reported on "params" with that index.
		 */
		public IAction getInsertAction(Object o, int index) {
			return new Action("Add") { public void run() {
				values.put("p" + index, new String[] { "p" + index, "" });
				tell("params", new FormObjectChange.ChangeDetail(FormObjectChange.ChangeDetailKind.ADD_CHILD, -1, index));
			} };
		}
		/**
		 * Move and remove return disabled actions, so the list's only enabled toolbar item is Add,
		 * which the first test relies on.
		 */
		public IAction getMoveAction(Object o, boolean up) { return disabled(); }
		public IAction getRemoveAction(Object o) { return disabled(); }
		public IAction[] getFixActions(Object o) { return new IAction[0]; }
		public void textChanged(String t) {}
		public void addListener(IFormActionProviderListener l) {}
		public void removeListener(IFormActionProviderListener l) {}
		private static IAction disabled() { Action a = new Action() {}; a.setEnabled(false); return a; }
	}

	/** The text value of an item (its own object, as the viewer asks the parent of each). */
	static class Value {
		/**
		 * The array is shared with the provider's map, so edits made through a Value show up in
		 * values.
		 */
		final String[] item;
		Value(String[] item) { this.item = item; }
		@Override public boolean equals(Object o) { return o instanceof Value && ((Value) o).item == item; }
		@Override public int hashCode() { return item.hashCode(); }
	}

	/**
	 * The board is sized to 480 by 380 before the input is set, so the areas are laid out in view.
	 */
	private static LazyWidgetFormViewer open(Shell shell, Params p, Object input) {
		LazyWidgetFormViewer viewer = new LazyWidgetFormViewer();
		viewer.setContentProvider(p);
		viewer.setActionProvider(p);
		Control board = viewer.createControl(shell, new SWTFactory());
		board.setSize(480, 380);
		viewer.setInput(input);
		return viewer;
	}

	@Test
	void anEditedTextGoesThroughTheEditActionAndAnAddedElementGetsItsArea() {
		ui(shell -> {
			Params p = new Params();
			p.values.put("url", new String[] { "url", "http://localhost/a" });
			LazyWidgetFormViewer viewer = open(shell, p, "root");
			// The viewer's board is the shell's first child.
			Control board = shell.getChildren()[0];
			List<Text> texts = find(board, Text.class);
			// Only the url element's value has a text widget. The root and the list render none.
			assertEquals(1, texts.size());
			assertEquals("http://localhost/a", texts.get(0).getText());
			assertTrue(find(board, Label.class).stream().anyMatch(l -> "url".equals(l.getText())));

			// setText alone changes nothing in the provider. The edit is applied only when the
			// text loses focus.
			texts.get(0).setText("http://localhost/b");
			assertEquals("http://localhost/a", p.values.get("url")[1], "applied when the text is left");
			texts.get(0).notifyListeners(SWT.FocusOut, new Event());
			assertEquals("http://localhost/b", p.values.get("url")[1]);

			// The first enabled tool item is Add, because move and remove are disabled.
			ToolItem add = find(board, ToolBar.class).stream().flatMap(t -> java.util.Arrays.stream(t.getItems()))
					.filter(ToolItem::getEnabled).findFirst().get();
			add.notifyListeners(SWT.Selection, new Event());
			assertEquals(2, p.values.size());
			// The new element's text widget appears only after the ADD_CHILD change reaches the
			// viewer.
			assertEquals(2, find(board, Text.class).size(), "the added element's area shows its text");
		});
	}

	@Test
	void aChoiceShowsItsElementsAndAReadOnlyViewerEditsNothing() {
		ui(shell -> {
			Params p = new Params();
			p.kind = 1;
			LazyWidgetFormViewer viewer = open(shell, p, "kind");
			Combo combo = find(shell, Combo.class).get(0);
			assertEquals(2, combo.getItemCount());
			assertEquals("json", combo.getText());
			// A programmatic select sends no SWT event, so Selection is fired by hand to run the
			// choice action.
			combo.select(0);
			combo.notifyListeners(SWT.Selection, new Event());
			assertEquals(0, p.kind);
			// Switching to read-only is expected to disable the combo that already exists.
			viewer.setReadOnly(true);
			assertFalse(combo.getEnabled());
		});
	}
}
