/*
 * Drives the settings command, whose modal dialog blocks until it is closed. A timer queued before
 * the command polls the display's shells until the SettingsDialog is showing, fills it and presses
 * OK. The command then returns, and the test checks the saved settings file and the output
 * message.
 */
package com.ibm.rhapsody.pce;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The constraint-evaluator plug-in's settings command, its dialog opened on the workbench's display. */
@Tag("eclipse")
class EnvironmentSettingsTest {

	@TempDir
	Path dir;

	/**
	 * Walks the control tree depth first and returns the first Button whose data holds the given
	 * dialog button id, or null.
	 */
	private static Button button(Control c, int id) {
		if (c instanceof Button && Integer.valueOf(id).equals(c.getData()))
			return (Button) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, id);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Fills the settings dialog once it shows, as the user does, and presses OK. */
	private static void fillSettingsDialog(Display display, int port) {
		for (Shell shell : display.getShells())
			if (shell.isVisible() && shell.getData() instanceof SettingsDialog) {
				SettingsDialog dlg = (SettingsDialog) shell.getData();
				// In SWT, select alone sends no event, so Selection is fired by hand for the
				// dialog's listener to see the chosen solver.
				dlg.solverCombo.select(0);
				dlg.solverCombo.notifyListeners(SWT.Selection, new Event());
				dlg.maximaPathText.setText("/opt/maxima/bin/maxima");
				dlg.portText.setText(String.valueOf(port));
				button(shell, IDialogConstants.OK_ID).notifyListeners(SWT.Selection, new Event());
				return;
			}
		// The dialog is not showing yet, so the check runs again every 100 ms on the UI thread
		// until it is.
		display.timerExec(100, () -> fillSettingsDialog(display, port));
	}

	@Test
	void environmentSettingsDialogSavesTheSettingsAndReportsThatNoSolverTakesThem() throws Exception {
		IRPApplication app = MainTest.open(dir);
		int port = MainTest.freePort();
		Display display = Display.getDefault();
		Main main = new Main();
		main.RhpPluginInit(app);

		// The timer has to be queued before the command, because the command does not return while
		// the dialog is open.
		display.syncExec(() -> {
			display.timerExec(100, () -> fillSettingsDialog(display, port));
			main.OnMenuItemSelect("PCE Environment Settings...");
		});

		assertEquals("solver=maxima\nmaximaExePath=/opt/maxima/bin/maxima\ncommPort=" + port + "\n", Files.readString(MainTest.settingsFile(dir)));
		// No solver is listening on the chosen port, so applying the new settings is reported as a
		// failed Set command.
		assertTrue(RhapsodyModel.output(app).contains("[PCE Plug-in] Fatal error: Set command failed\n"));
	}
}
