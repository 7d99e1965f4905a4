/*
 * Builds the socket recorder wizard with only the secure options page, and turns its toggle into a
 * single recorder configuration on finish. When secure is on, that is the SSL socket recorder with
 * certificate options; otherwise it is the plain socket recorder.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class SckRecorderWizard extends NewRecordersWizard {

	private SckSecureRecorderOptionsPage secureRecorderOptionsPage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		// Uses its own settings section, keyed by this class's simple name, so its saved toggle is
		// kept apart from the application wizard's.
		IDialogSettings section = dialogSettings.getSection(this.getClass()
				.getSimpleName());
		if (section == null)
			section = dialogSettings.addNewSection(this.getClass()
					.getSimpleName());
		setDialogSettings(section);
	}

	public void addPages() {
		secureRecorderOptionsPage = new SckSecureRecorderOptionsPage();
		addPage(secureRecorderOptionsPage);
		// Loading here, before the page controls exist, lets the checkbox start from the saved
		// value.
		secureRecorderOptionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		RecorderConfiguration[] configs = null;
		if (secureRecorderOptionsPage.isSecureEnabled()) {
			RecorderConfiguration socksProxyConfig = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder");
			socksProxyConfig.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);
			secureRecorderOptionsPage.applyOptionsTo(socksProxyConfig);
			configs = new RecorderConfiguration[] { socksProxyConfig };
		} else {
			RecorderConfiguration socksProxyConfig = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.socketRecorder");
			configs = new RecorderConfiguration[] { socksProxyConfig };
		}
		setRecorderConfigurations(configs);

		// Settings are saved only after the configurations are set, and the method returns true in
		// both branches.
		secureRecorderOptionsPage.saveDialogSettings();
		return true;
	}
}
