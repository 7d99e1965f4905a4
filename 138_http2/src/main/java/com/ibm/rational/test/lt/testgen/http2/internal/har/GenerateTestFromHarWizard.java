/*
 * Generates a test from a HAR file. One location page picks the target test file, and finishing
 * translates the HAR into a recording session that is then handed to the test generation wizard.
 * init must run before addPages because it builds the page; the page's dialog settings are loaded
 * when it is added and saved on finish. Translation runs in the container's progress runnable,
 * while editor opening and test generation are queued on the UI thread afterwards.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;

public class GenerateTestFromHarWizard extends Wizard implements IWorkbenchWizard  {

	private IWorkbenchWindow workbenchWindow;
	private final IFile harFile;
	private HarTestLocationSelectionPage harTestLocationSelectionPage;

	public GenerateTestFromHarWizard(IFile harFile) {
		this.harFile = harFile;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbenchWindow = workbench.getActiveWorkbenchWindow();

		setNeedsProgressMonitor(true);

		IDialogSettings pluginSettings = TestgenHttpPlugin.getDefault().getDialogSettings();
		// Keeps settings in a section named after this class's simple name, creating it on first
		// use so later runs restore the page's last choices.
		IDialogSettings wizardDialogSettings = pluginSettings.getSection(getClass().getSimpleName());
		if (wizardDialogSettings == null)
			wizardDialogSettings = pluginSettings.addNewSection(getClass().getSimpleName());
		setDialogSettings(wizardDialogSettings);

		harTestLocationSelectionPage = new HarTestLocationSelectionPage(selection, harFile, false, true);
		if (harFile != null) {
			harTestLocationSelectionPage.setTestLocationFrom(harFile);
		}
	}

	public void addPages() {
		super.addPages();
		addPage(harTestLocationSelectionPage);
		harTestLocationSelectionPage.loadDialogSettings();
	}

	@Override
	public boolean performFinish() {
		harTestLocationSelectionPage.saveDialogSettings();
		harTestLocationSelectionPage.createContainerIfNeeded();

		final IFile testFileToGenerate = harTestLocationSelectionPage.getFile();
		// The recording session file is derived from the chosen test file, not from the HAR file,
		// through a file that does not yet exist.
		final IFile recSessionFile = computeRecordingSessionFile(testFileToGenerate);
		// A one-slot array lets the lambda, which can only capture effectively final locals, pass
		// the upgrade status back out.
		final IStatus[] status = new IStatus[1];
		try {
			// Runs forked and cancelable. An interrupt, or an exception thrown inside, is logged
			// and keeps the wizard open by returning false.
			getContainer().run(true, true, pm -> {
					HarUpgrader upgrader = new HarUpgrader(harFile);
					status[0] = upgrader.upgrade(recSessionFile, pm);
			});
		} catch ( InterruptedException | InvocationTargetException e) {
			// Unexpected
			TestgenHttpPlugin.getDefault().logError(e);
			return false;
		}
		
		if ( status[0].isOK() ) {
			// Returns true at once and defers the rest, so the wizard closes before the session
			// editor and the generation wizard open. A null configuration means generation was
			// cancelled, and nothing starts.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						final IRecordingSession recordingSession = RecorderCore.INSTANCE.loadRecordingSession(recSessionFile);
						RecorderUi.openEditorView(recordingSession,workbenchWindow);
						TestGenerationConfiguration testGenerationConfiguration 
							= TestGenUI.openTestGenerationWizard(workbenchWindow, recordingSession, testFileToGenerate, false, null);
						if (testGenerationConfiguration == null)
							return;
						TestGenUI.startTestGeneration(testGenerationConfiguration, recordingSession, workbenchWindow.getShell());
					} catch (CoreException e) {
						// Unexpected
						TestgenHttpPlugin.getDefault().logError(e);
					} 
				}
			});
			return true;
		}
		// Any non-OK status, including a warning, keeps the wizard open and shows the status in an
		// error dialog.
		ErrorDialog.openError(workbenchWindow.getShell(), Messages.GENERATETESTFROMHAR_WIZARDPAGETITLE, Messages.EXCEPTION_TRANSLATING_HAR, status[0]);
		return false;
	}




	private static IFile computeRecordingSessionFile(IFile testFile) {
		return ResourceNameUtils.getNonExistingFile(testFile, "recsession"); //$NON-NLS-1$
	}
}
