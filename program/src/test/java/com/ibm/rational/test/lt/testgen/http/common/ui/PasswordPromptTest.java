/*
 * Drives the workbench password dialog from a test. A queued UI task waits for the dialog titled
 * "Authentication Passwords", records every table row and presses a chosen button. A provider
 * subclass records each result that the prompt hands back. answer must be called before
 * promptPasswords, so the task is already pending when the dialog opens.
 */
package com.ibm.rational.test.lt.testgen.http.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.testgen.http.common.ui.dialogs.PasswordProvider;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The passwords of the servers that a recording authenticated with, asked in the workbench when a
 * test is generated, and handed back to the authentications.
 */
@Tag("eclipse")
class PasswordPromptTest {

	/** Keeps what the prompt hands back, as the HTTP test generator's provider sets it in its authentications. */
	static class Provider extends PasswordProvider {
		/**
		 * Keyed by identity, so each authentication object gets its own entry even when two
		 * compare equal. A cancelled prompt leaves the map empty.
		 */
		final Map<Object, String[]> handedBack = new IdentityHashMap<>();

		@Override
		public void setData(Object authentication, String[] result) {
			handedBack.put(authentication, result);
		}
	}

	/**
	 * Adds the control and then, depth first, every descendant of any composite, so nested tables
	 * and buttons are also found.
	 */
	static void collect(Control c, List<Control> found) {
		found.add(c);
		if (c instanceof Composite composite)
			for (Control child : composite.getChildren())
				collect(child, found);
	}

	/** When the dialog shows, notes the rows of its tables and presses the button. */
	static void answer(String button, List<String> rows) {
		Display display = Display.getDefault();
		// The one-slot array lets the lambda reschedule itself, and the int array gives it a
		// counter that it may change.
		Runnable[] look = new Runnable[1];
		int[] tries = { 0 };
		look[0] = () -> {
			for (Shell shell : display.getShells())
				if ("Authentication Passwords".equals(shell.getText()) && shell.isVisible()) {
					List<Control> controls = new ArrayList<>();
					collect(shell, controls);
					for (Control c : controls)
						if (c instanceof Table table)
							for (TableItem i : table.getItems())
								rows.add(i.getText(0) + "|" + i.getText(1) + "|" + i.getText(2) + "|" + i.getText(3));
					for (Control c : controls)
						if (c instanceof Button b && button.equals(b.getText())) {
							b.notifyListeners(SWT.Selection, null); // closes the dialog
							return;
						}
					return;
				}
			// The dialog is not shown yet, so the task looks again every 50 ms. The counter stops
			// it after 200 retries, about ten seconds.
			if (tries[0]++ < 200)
				display.timerExec(50, look[0]);
		};
		display.asyncExec(look[0]);
	}

	@Test
	void thePasswordsOfTheAuthenticatedServersAreAskedAndHandedBackUnlessCancelled() throws Exception {
		Provider provider = new Provider();
		Object ntlm = new Object();
		Object kerberos = new Object();
		String[] ntlmData = { "CORP", "bob", "pw" };
		provider.addNtlmAuthentication(ntlm, "intranet:80", ntlmData);
		provider.addKerberosAuthentication(kerberos, "kdc.example:88", new String[] { "EXAMPLE.COM", "alice", null });
		List<String> rows = new ArrayList<>();
		answer("OK", rows);
		provider.promptPasswords();

		assertEquals(List.of("intranet:80|CORP|bob|\u25cf\u25cf", "kdc.example:88|EXAMPLE.COM|alice|"), rows);
		assertEquals(2, provider.handedBack.size());
		assertSame(ntlmData, provider.handedBack.get(ntlm));
		assertEquals("alice", provider.handedBack.get(kerberos)[1]);

		// On Cancel the rows still show, with three empty strings as empty columns, but nothing is
		// handed back.
		Provider cancelled = new Provider();
		cancelled.addProxyNtlmAuthentication(new Object(), "proxy:8080", new String[] { "", "", "" });
		List<String> cancelledRows = new ArrayList<>();
		answer("Cancel", cancelledRows);
		cancelled.promptPasswords();
		assertEquals(List.of("proxy:8080|||"), cancelledRows);
		assertTrue(cancelled.handedBack.isEmpty());
	}
}
