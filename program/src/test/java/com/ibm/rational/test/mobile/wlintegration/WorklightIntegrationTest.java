/*
 * Checks that the launch shortcut of the mobile integration bundle, run on an environment folder
 * of a workspace project, opens a wizard whose page preselects a path derived from the application
 * file it finds, and that a folder with no application file gives a message dialog instead. A
 * helper runs the launch on the UI thread while a self-rescheduling timer waits for the dialog,
 * records what it shows and closes it so the modal launch can return. The last test only checks
 * that a selection holding no resource is passed over without an exception.
 */
package com.ibm.rational.test.mobile.wlintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.mobile.wlintegration.launch.WorklightIntegrationLaunchShortcut;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Worklight integration in the workbench (the studio's stand-in bundle holds a supported
 * version and adapts an application's environment folders): its launch shortcut on an environment
 * folder opens the application's wizard, or tells that the environment has no application file.
 */
@Tag("eclipse")
class WorklightIntegrationTest {

	/** Launches the shortcut on the folder and closes the dialog that it opens: its title and dialog. */
	private static Object[] launchAndClose(IFolder folder) {
		// Slots the timer fills: 0 the shell title, 1 the dialog, 2 the wizard page's selected
		// path; they stay null when no dialog appears, so the asserts fail instead of hanging.
		Object[] seen = new Object[3];
		Display.getDefault().syncExec(() -> {
			Display display = Display.getCurrent();
			// The timer is scheduled before the launch because the dialog opens modally; the
			// closer then runs inside the dialog's event loop and polls every 100 ms until it
			// becomes the active shell.
			Runnable closer = new Runnable() {
				// Counts polls; after a hundred reschedules, about ten seconds, polling stops.
				int tries;

				public void run() {
					Shell shell = display.getActiveShell();
					// Only shells whose data is a JFace dialog count, so another active shell,
					// such as the workbench window, is skipped and polled again.
					if (shell != null && shell.getData() instanceof Dialog) {
						seen[0] = shell.getText();
						seen[1] = shell.getData();
						// Assumes the wizard's current page is the file location selection page.
						if (shell.getData() instanceof WizardDialog)
							seen[2] = ((FileLocationSelectionWizardPage) ((WizardDialog) shell.getData()).getCurrentPage()).getSelectedFilePath();
						((Dialog) shell.getData()).close();
					} else if (tries++ < 100) {
						display.timerExec(100, this);
					}
				}
			};
			display.timerExec(100, closer);
			new WorklightIntegrationLaunchShortcut().launch(new StructuredSelection(folder), "run");
		});
		return seen;
	}

	@Test
	void theShortcutOpensTheWizardOnAnEnvironmentsApplication() throws Exception {
		assertNotNull(Activator.getDefault(), "the activator refused the studio's version");
		assertTrue(Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.debug.ui.launchShortcuts"))
				.anyMatch(e -> "com.ibm.rational.test.mobile.wlintegration.launchShortcut".equals(e.getAttribute("id"))));
		// A project left over from an earlier run is reused; open is needed either way, since
		// create leaves a new project closed.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Shop");
		if (!project.exists())
			project.create(null);
		project.open(null);
		try {
			IFolder android = project.getFolder("apps/shop/android");
			// The folders are created parent first, because a folder cannot be created under a
			// parent that does not exist yet.
			for (String path : new String[] { "apps", "apps/shop", "apps/shop/android", "apps/shop/android/native", "apps/shop/android/native/bin" })
				project.getFolder(path).create(true, true, null);
			project.getFile("apps/shop/android/native/bin/shop.apk").create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
			Object[] wizard = launchAndClose(android);
			assertEquals("Test with the Test Workbench", wizard[0]);
			assertTrue(wizard[1] instanceof WizardDialog);
			// The expected path is the found shop.apk with its extension replaced by .ma.
			assertEquals("/Shop/apps/shop/android/native/bin/shop.ma", String.valueOf(wizard[2]));

			// This environment has no native/bin folder and no file, so the shortcut must fall
			// back to its message.
			project.getFolder("apps/empty").create(true, true, null);
			IFolder empty = project.getFolder("apps/empty/android");
			empty.create(true, true, null);
			Object[] none = launchAndClose(empty);
			assertEquals("The application file was not found.", none[0]);
		} finally {
			// Forced deletion in finally removes the project even when an assert fails.
			project.delete(true, null);
		}
	}

	@Test
	void theShortcutPassesOverASelectionOfNoResource() {
		// No timer closes dialogs here, so a modal dialog opened by this launch would block the
		// test.
		new WorklightIntegrationLaunchShortcut().launch(new StructuredSelection("shop"), "run");
	}
}
