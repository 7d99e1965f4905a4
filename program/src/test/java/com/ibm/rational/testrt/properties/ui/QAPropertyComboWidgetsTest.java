package com.ibm.rational.testrt.properties.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.testrt.properties.QAPropertyComboInt;
import com.ibm.rational.testrt.properties.QAPropertyComboString;
import com.ibm.rational.test.lt.ui.UiThread;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The combo editors of the configuration's property table, with labels that the translator turns
 * into display text.
 */
@Tag("eclipse")
class QAPropertyComboWidgetsTest {

	private static final ITranslator LABELS = key -> "Label " + key;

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

	private static void choose(Combo combo, String label) {
		combo.select(combo.indexOf(label));
	}

	@Test
	void aStringComboShowsTheValueAndStoresTheChosenLabelsValue() throws Exception {
		ui(shell -> {
			StringProperty p = new StringProperty("a-value");
			QAPropertyComboStringWidget w = new QAPropertyComboStringWidget(p, shell, SWT.NONE, LABELS);
			Combo combo = (Combo) w.getChildren()[0];
			assertEquals("Label A", combo.getText());
			assertEquals(0, p.stores);
			choose(combo, "Label B");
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
}
