/*
 * Wizard that creates a FirefoxProxySettings in init and shows it through a single
 * FirefoxProxySocketConfigurationPage.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewFirefoxProxySocketConfigurationWizard extends NewBrowserProxyConfigurationWizard {

	protected FirefoxProxySettings browserProxySettings;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		browserProxySettings = new FirefoxProxySettings();
	}

	public void addPages() {
		// init must have run first: the page constructor asks these settings for their Firefox
		// helper.
		proxyPage = new FirefoxProxySocketConfigurationPage(getClientName(), browserProxySettings);
		addPage(proxyPage);
		// Saved dialog settings are loaded right after the page is added.
		proxyPage.loadDialogSettings();
	}
}
