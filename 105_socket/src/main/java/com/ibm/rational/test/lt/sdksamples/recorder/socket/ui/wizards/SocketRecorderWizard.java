package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * This class defines the wizard to launch a new recording session.
 * 
 * The wizard defined in this class directly inherits from NewRecordersWizard, so this class does not
 * need to define much code.
 * In the case of this sample plug-in a proxy port recorder is going to be created, so a first
 * wizard page is added to ask the user which port number should be used.
 */
public class SocketRecorderWizard extends NewRecordersWizard {

	/** The page defined by this plug-in to fill the parameters of the proxy port recorder */
	private ProxyPortSocketRecorderPage proxyPortRecorderOptionsPage;
	
	
	/**
	 * Each wizard class gets its own settings section, created the first time the wizard is
	 * opened.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings rootSettings = SocketRecorderPlugin.getDefault().getDialogSettings();
		IDialogSettings wizardSettings = rootSettings.getSection(getClass().getSimpleName());
		if (wizardSettings == null)
			wizardSettings = rootSettings.addNewSection(getClass().getSimpleName());
		setDialogSettings(wizardSettings);
	}
	
	public void addPages() {
		proxyPortRecorderOptionsPage = new ProxyPortSocketRecorderPage();
		addPage(proxyPortRecorderOptionsPage);
		// Must follow addPage so the page can reach the wizard's settings, and must precede
		// createControl, which shows portNumber.
		proxyPortRecorderOptionsPage.loadDialogSettings();
	}

	public boolean doPerformFinish() {
		// The configuration is taken from portNumber as it stands at Finish.
		setRecorderConfigurations(proxyPortRecorderOptionsPage.toRecorderConfigurations());
		proxyPortRecorderOptionsPage.saveDialogSettings();
		return true;
	}
}
