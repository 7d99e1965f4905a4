package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * This class is the wizard used to configure the socket application client
 * of a recording session.
 */
public class SocketApplicationWizard extends NewClientWizard {

	/** The page that asks for the program to use to consume socket traffic */
	private SocketApplicationClientPage programPage;

	/**
	 * Settings go in a section named after this wizard class. The section is created on first use
	 * so that later get and put calls always have one.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings rootSettings = SocketRecorderPlugin.getDefault().getDialogSettings();
		IDialogSettings wizardSettings = rootSettings.getSection(getClass().getSimpleName());
		if (wizardSettings == null)
			wizardSettings = rootSettings.addNewSection(getClass().getSimpleName());
		setDialogSettings(wizardSettings);
	}

	public void addPages() {
		programPage = new SocketApplicationClientPage();
		addPage(programPage);
		// Loading happens after addPage because the page takes its dialog settings from its
		// wizard. It must also happen before createControl, which needs programPath.
		programPage.loadDialogSettings();
	}

	public boolean doPerformFinish() {
		programPage.fillClientConfigurationOptions(getClientConfiguration());

		// The path is saved only when Finish succeeds, so cancelling keeps the previous value.
		programPage.saveDialogSettings();
		return true;
	}
}
