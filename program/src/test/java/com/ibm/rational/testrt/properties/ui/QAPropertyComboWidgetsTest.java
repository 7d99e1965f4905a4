/*
 * Checks that each property editor widget shows the property's current value on opening without
 * storing anything, and that choosing a combo item stores the value tied to that item's label.
 * Each test builds a small property subclass whose setValue counts its calls. It wraps the
 * property in the matching widget on a fresh Shell on the UI thread. It then reads the widget's
 * first child control and checks the shown text, the stored value and the store count.
 */
package com.ibm.rational.testrt.properties.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.testrt.properties.QAPropertyComboInt;
import com.ibm.rational.testrt.properties.QAPropertyComboString;
import com.ibm.rational.testrt.properties.QAPropertyLineEdit;
import com.ibm.rational.testrt.properties.QAPropertyPathBox;
import com.ibm.rational.test.lt.ui.UiThread;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The editors of the configuration's property table, with labels that the translator turns into
 * display text.
 */
@Tag("eclipse")
class QAPropertyComboWidgetsTest {

	/**
	 * Turns a key into its display label by prefixing it, so item "B" is shown as "Label B", the
	 * text that choose() looks up in the combo.
	 */
	private static final ITranslator LABELS = key -> "Label " + key;

	/**
	 * Runs the code on the UI thread against a new Shell, and disposes the Shell in finally so a
	 * failed assertion leaves no window behind for later tests.
	 */
	private static void ui(Consumer<Shell> code) throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				code.accept(shell);
			} finally {
				shell.dispose();
			}
		});
	}

	/**
	 * Property that records writes: value holds what was last stored, stores counts the setValue
	 * calls, and isOverriden turns true after the first store. Its items map label "A" to
	 * "a-value" and "B" to "b-value".
	 */
	static class StringProperty extends QAPropertyComboString {
		Object value;
		int stores;

		StringProperty(Object v) {
			super("TARGET");
			value = v;
			insertItem("A", "a-value");
			insertItem("B", "b-value");
		}

		public void setValue(Object v) {
			value = v;
			stores++;
		}

		public Object value() {
			return value;
		}

		public boolean isOverriden() {
			return stores > 0;
		}

		public void reset() {
		}

		public boolean isResetable() {
			return false;
		}
	}

	/**
	 * Same recording shape for an int combo, whose items map "A" to 1 and "B" to 2.
	 */
	static class IntProperty extends QAPropertyComboInt {
		Object value;
		int stores;

		IntProperty(Object v) {
			super("LEVEL");
			value = v;
			insertItem("A", 1);
			insertItem("B", 2);
		}

		public void setValue(Object v) {
			value = v;
			stores++;
		}

		public Object value() {
			return value;
		}

		public boolean isOverriden() {
			return stores > 0;
		}

		public void reset() {
		}

		public boolean isResetable() {
			return false;
		}
	}

	static class LineProperty extends QAPropertyLineEdit {
		Object value;
		int stores;

		LineProperty(Object v) {
			super("CFLAGS");
			value = v;
		}

		public void setValue(Object v) {
			value = v;
			stores++;
		}

		public Object value() {
			return value;
		}

		public boolean isOverriden() {
			return stores > 0;
		}

		public void reset() {
		}

		public boolean isResetable() {
			return false;
		}
	}

	static class PathsProperty extends QAPropertyPathBox {
		Object value;
		int stores;

		PathsProperty(Object v) {
			super("INCLUDES");
			value = v;
		}

		public void setValue(Object v) {
			value = v;
			stores++;
		}

		public Object value() {
			return value;
		}

		public boolean isOverriden() {
			return stores > 0;
		}

		public void reset() {
		}

		public boolean isResetable() {
			return false;
		}
	}

	/**
	 * Selects the item by its shown label; indexOf gives -1 for an absent label, and SWT's select
	 * ignores out-of-range indexes.
	 */
	private static void choose(Combo combo, String label) {
		combo.select(combo.indexOf(label));
	}

	@Test
	void aStringComboShowsTheValueAndStoresTheChosenLabelsValue() throws Exception {
		ui(shell -> {
			StringProperty p = new StringProperty("a-value");
			QAPropertyComboStringWidget w = new QAPropertyComboStringWidget(p, shell, SWT.NONE, LABELS);
			// The combo is expected to be the widget's first child control.
			Combo combo = (Combo) w.getChildren()[0];
			assertEquals("Label A", combo.getText());
			// Showing the value on opening must not call setValue.
			assertEquals(0, p.stores);
			choose(combo, "Label B");
			// The choice is stored at once, before any commit; commit afterwards leaves it
			// unchanged.
			assertEquals("b-value", p.value);
			w.commit();
			assertEquals("b-value", p.value);
		});
	}

	@Test
	void anIntComboStoresTheChosenLabelsValueAndNothingOnOpening() throws Exception {
		ui(shell -> {
			IntProperty p = new IntProperty(Integer.valueOf(1));
			QAPropertyComboIntWidget w = new QAPropertyComboIntWidget(p, shell, SWT.NONE, LABELS);
			Combo combo = (Combo) w.getChildren()[0];
			assertEquals(0, p.stores);
			choose(combo, "Label B");
			assertEquals(Integer.valueOf(2), p.value);
		});
	}

	@Test
	void aLineShowsTheValueAndStoresNothingOnOpening() throws Exception {
		ui(shell -> {
			LineProperty p = new LineProperty("-O2");
			QAPropertyLineEditWidget w = new QAPropertyLineEditWidget(p, shell, SWT.NONE, LABELS);
			assertEquals("-O2", ((Text) w.getChildren()[0]).getText());
			assertEquals(0, p.stores);
		});
	}

	@Test
	void aPathListShowsThePathsAndStoresNothingOnOpening() throws Exception {
		ui(shell -> {
			String[] paths = { "/opt/inc", "/usr/inc" };
			PathsProperty p = new PathsProperty(paths);
			QAPropertyPathBoxWidget w = new QAPropertyPathBoxWidget(p, shell, SWT.NONE, LABELS);
			// The two paths of the array are shown on one line, joined by a comma with no space.
			assertEquals("/opt/inc,/usr/inc", ((Text) w.getChildren()[0]).getText());
			assertEquals(0, p.stores);
		});
	}
}
