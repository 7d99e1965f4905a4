/*
 * Submits and shows defects through the integration class against a change-request server set up
 * by the provider, so each test can check the records that the server holds. Before each test a
 * fresh server with one user and an empty Defect table is made, and the login handler's static
 * fields are preset so that no login dialog is needed. After each test those fields and the
 * plugin's cached login id are cleared, because they are static and would leak into the next test.
 * UI calls run through syncExec on the default display, and the refused-login test closes the
 * resulting message shell with a polling timer.
 */
package com.ibm.rational.test.mt.defecttracking.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.clearquest.ui.details.dialogs.DialogManager;
import com.ibm.rational.clearquest.ui.util.LoginHandler;
import com.ibm.rational.stp.client.internal.cq.CqWsOnlyProvider;
import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.mt.defecttracking.IDefect;
import com.ibm.rational.test.mt.plugin.MtPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Defects of the manual test tool on the change-request server (its stand-in), through its Eclipse integration. */
@Tag("eclipse")
class ClearQuestIntegrationTest {
	/**
	 * Replaced before every test, so records never carry over between tests.
	 */
	private CqWsOnlyProvider.Server server;
	private final ClearQuestIntegration integration = new ClearQuestIntegration();
	private final Display display = Display.getDefault();

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@BeforeEach
	void serve() {
		// The location set below joins the last two arguments as set/database.
		server = CqWsOnlyProvider.serve("http://localhost/cqweb-mt", "MtSet", "MTDB");
		server.addUser("tester", "secret");
		// Starting the Defect table empty makes the size check after the submit exact.
		server.records.put("Defect", new ArrayList<Map<String, String>>());
		LoginHandler.location = "MtSet/MTDB";
		LoginHandler.loginName = "tester";
		LoginHandler.password = "secret";
	}

	@AfterEach
	void logOut() {
		// The chained assignment nulls all three static fields.
		LoginHandler.location = LoginHandler.loginName = LoginHandler.password = null;
		// The first test expects this field to be set by a submit and the second presets it, so it
		// is cleared to keep the tests independent.
		MtPlugin.cqLoginID = null;
	}

	@Test
	void defectSubmittedForAFailedStepReachesTheServerAndIsShownAgain() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Headline", "Step 2 failed: the login page does not open");
		IDefect[] defect = new IDefect[1];
		// The one-slot array carries the lambda's result out of syncExec.
		display.syncExec(() -> defect[0] = integration.createDefect(null, info));

		List<Map<String, String>> records = server.records.get("Defect");
		assertEquals(1, records.size());
		assertEquals("Step 2 failed: the login page does not open", records.get(0).get("Headline"));
		// The first record on an empty table is expected to get internal id 1 and visible id
		// MTDB00000001.
		assertEquals(Arrays.asList("ClearQuest", "MtSet/MTDB", "Defect", "1", "MTDB00000001"), Arrays.asList(defect[0].getProvider(),
				defect[0].getLocation(), defect[0].getRecordType(), defect[0].getInternalID(), defect[0].getVisibleID()));
		assertEquals("tester", MtPlugin.cqLoginID);

		display.syncExec(() -> integration.showDefect(null, defect[0]));
		// DialogManager.opened holds the record that the show call displayed, read back by its id
		// attribute.
		assertEquals("MTDB00000001", DialogManager.opened.getAttributeAsString("id"));
	}

	@Test
	void refusedLoginIsReportedToTheUser() {
		// A wrong password together with a remembered login id makes showDefect log in and be
		// refused.
		LoginHandler.password = "wrong";
		MtPlugin.cqLoginID = "tester";
		String[] shown = new String[1];
		display.syncExec(() -> {
			// The timer is scheduled before showDefect because the message is modal: it fires
			// inside the message's event loop, reads and closes it, and lets showDefect return; 50
			// retries at 100 ms give about five seconds.
			display.timerExec(100, () -> closeMessage(shown, 50));
			integration.showDefect(null, new Defect("ClearQuest", "MtSet/MTDB", "Defect", "1", "MTDB00000001"));
		});
		assertEquals("The login tester is refused by MtSet/MTDB", shown[0]);
	}

	/** Closes the tool's message, keeping its text. */
	private void closeMessage(String[] shown, int tries) {
		Shell shell = display.getActiveShell();
		// The message is recognised by its title; any other active shell is waited past.
		if (shell != null && "Manual Test".equals(shell.getText())) {
			shown[0] = text(shell);
			shell.close();
		} else if (tries > 0) {
			// Each retry passes one fewer try, so polling ends after the given number of attempts
			// and leaves shown[0] null.
			display.timerExec(100, () -> closeMessage(shown, tries - 1));
		}
	}

	/**
	 * Depth-first search for the first label with non-empty text; empty labels are skipped and
	 * null is returned when there is none.
	 */
	private static String text(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Label && !((Label) child).getText().isEmpty())
				return ((Label) child).getText();
			// A nested composite is searched twice, once to test and once to return, which costs
			// time but has no side effects.
			if (child instanceof Composite && text((Composite) child) != null)
				return text((Composite) child);
		}
		return null;
	}
}
