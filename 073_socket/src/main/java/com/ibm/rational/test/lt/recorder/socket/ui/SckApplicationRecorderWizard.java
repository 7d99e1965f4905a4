/*
 * Builds the wizard that records an external application over sockets. One page collects the
 * program to launch, and a second chooses plain or SSL recording along with its certificates. On
 * finish, the application options go into the client configuration, and exactly one recorder
 * configuration is chosen from the secure toggle. Both pages then save their settings.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class SckApplicationRecorderWizard extends NewRecorderClientWizard {

	private SckApplicationClientOptionsPage applicationPage;
	private SckSecureRecorderOptionsPage secureRecorderOptionsPage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		// Settings live in a section named after this class's simple name. The section is created
		// on first use so that later runs find the saved values.
		IDialogSettings section = dialogSettings.getSection(this.getClass()
				.getSimpleName());
		if (section == null)
			section = dialogSettings.addNewSection(this.getClass()
					.getSimpleName());
		setDialogSettings(section);
	}

	public void addPages() {
		applicationPage = new SckApplicationClientOptionsPage("application");
		addPage(applicationPage);
		// Each page loads its saved values right after being added, before its controls are built.
		applicationPage.loadDialogSettings();
		
		secureRecorderOptionsPage = new SckSecureRecorderOptionsPage();
		addPage(secureRecorderOptionsPage);
		secureRecorderOptionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		applicationPage.applyOptions(getClientConfiguration());

		RecorderConfiguration[] configs = null;
		if (secureRecorderOptionsPage.isSecureEnabled()) {
			RecorderConfiguration socksProxyConfig = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder");
			// Only the SSL recorder gets the port option, which is set to -1 before the
			// certificate options are copied in.
			socksProxyConfig.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);
			secureRecorderOptionsPage.applyOptionsTo(socksProxyConfig);
			configs = new RecorderConfiguration[] { socksProxyConfig };
		} else {
			RecorderConfiguration socksProxyConfig = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.socketRecorder");
			configs = new RecorderConfiguration[] { socksProxyConfig };
		}
		setRecorderConfigurations(configs);

		applicationPage.saveDialogSettings();
		secureRecorderOptionsPage.saveDialogSettings();
		return true;
	}
}
