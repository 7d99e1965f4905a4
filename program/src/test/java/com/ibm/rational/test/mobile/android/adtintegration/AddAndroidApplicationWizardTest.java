/*
 * Checks in a running workbench that the plug-in is active and its command is defined. It then
 * opens the wizard on an .apk file and reads the dialog title and the file path its first page
 * proposes. All dialog work happens inside one syncExec on the UI thread, and the project is
 * deleted afterwards even if that work fails.
 */
package com.ibm.rational.test.mobile.android.adtintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.mobile.android.adtintegration.ui.wizards.AddAndroidApplicationWizard;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The ADT integration in the workbench: its command on Android projects and application files,
 * and its wizard, which proposes the managed application beside the application's file.
 */
@Tag("eclipse")
class AddAndroidApplicationWizardTest {

	@Test
	void theMenuIsDeclaredAndTheWizardOpensOnAnApplicationFile() throws Exception {
		assertNotNull(Activator.getDefault());
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		assertTrue(commands.getCommand("com.ibm.rational.test.mobile.android.adtintegration.testWithRTW").isDefined());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("AndroidApp");
		// The project and file are created only when missing, so one left over from an earlier run
		// does not make create fail.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile apk = project.getFile("App.v2.apk");
		if (!apk.exists())
			apk.create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
		String[] title = new String[1];
		IPath[] proposed = new IPath[1];
		try {
			Display.getDefault().syncExec(() -> {
				AddAndroidApplicationWizard wizard = new AddAndroidApplicationWizard(apk);
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
				// A non-blocking open lets the following lines read the title and page while the
				// dialog is up.
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					title[0] = dialog.getShell().getText();
					// The proposed path puts the managed application beside the source file,
					// replacing only the last extension: App.v2.apk gives /AndroidApp/App.v2.ma.
					proposed[0] = ((com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage) wizard.getStartingPage()).getSelectedFilePath();
				} finally {
					// the page lays itself out later: let it, before the dialog goes
					while (Display.getCurrent().readAndDispatch()) {
					}
					dialog.close();
				}
			});
		} finally {
			// Passing true forces the delete even if workspace resources are out of sync with the
			// disk.
			project.delete(true, null);
		}
		assertEquals("Test with the Test Workbench", title[0]);
		assertEquals("/AndroidApp/App.v2.ma", String.valueOf(proposed[0]));
	}
}
