/*
 * Wizard that creates OperaProxySettings in init and shows them through the IE proxy page.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.OperaProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewOperaProxyConfigurationWizard extends NewBrowserProxyConfigurationWizard {

	protected OperaProxySettings browserProxySettings;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		browserProxySettings = new OperaProxySettings();
	}

	public void addPages() {
		// Opera uses the same IEProxyConfigurationPage as the IE-based wizards, only with its own
		// settings object.
		proxyPage = new IEProxyConfigurationPage(getClientName(), browserProxySettings);
		addPage(proxyPage);
		proxyPage.loadDialogSettings();
	}
}
