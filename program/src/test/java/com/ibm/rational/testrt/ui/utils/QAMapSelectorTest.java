/*
 * Builds a QAMapSelector over the ordered map {A=1, B=2} in a throwaway shell on the UI thread and
 * hands each check the selector, its table and the buttons of its second child; button presses are
 * simulated with Selection events. One check moves row B up and back down and requires every row
 * to keep its name and value and the map to hold the same pairs. The other presses Remove with no
 * row selected and requires both rows to remain.
 */
package com.ibm.rational.testrt.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.ui.UiThread;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The name/value table of the table-string property dialog and its Remove, Move Up and Move Down buttons. */
@Tag("eclipse")
class QAMapSelectorTest {

	/**
	 * Code run against a fresh selector; the shell is disposed afterwards whether the check passes
	 * or fails.
	 */
	private interface Check {
		void run(QAMapSelector selector, Table table, Control[] buttons);
	}

	private static void ui(Check check) throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				// A LinkedHashMap keeps A before B, so row 0 is A=1 and row 1 is B=2.
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("A", "1");
				map.put("B", "2");
				QAMapSelector selector = new QAMapSelector("Variable", "Value", map, shell, SWT.NONE);
				Control[] children = selector.getChildren();
				// The first child is taken as the table and the second child's children as the
				// buttons, with index 1 used as Remove, 2 as Move Up and 3 as Move Down.
				check.run(selector, (Table) children[0], ((Composite) children[1]).getChildren());
			} finally {
				shell.dispose();
			}
		});
	}

	private static void press(Control button) {
		// An empty event is enough to run the button's selection listeners without a real click.
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void movingARowUpAndDownKeepsItsNameAndValue() throws Exception {
		ui((selector, table, buttons) -> {
			// With row 1 (B) selected, Move Up puts B and 2 in row 0; Move Down then returns it to
			// row 1.
			table.select(1);
			press(buttons[2]);
			assertEquals("B", table.getItem(0).getText(0));
			assertEquals("2", table.getItem(0).getText(1));
			press(buttons[3]);
			assertEquals("B", table.getItem(1).getText(0));
			assertEquals("2", table.getItem(1).getText(1));
			// Map.of equality ignores order, so this checks only that both pairs survived the
			// moves.
			assertEquals(Map.of("A", "1", "B", "2"), selector.getMap());
		});
	}

	@Test
	void removeWithNoRowSelectedKeepsTheRows() throws Exception {
		ui((selector, table, buttons) -> {
			table.deselectAll();
			press(buttons[1]);
			assertEquals(2, table.getItemCount());
		});
	}
}
