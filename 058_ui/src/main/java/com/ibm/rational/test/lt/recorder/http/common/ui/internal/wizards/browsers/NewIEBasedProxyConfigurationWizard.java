/*
 * Abstract proxy wizard for browsers configured like IE. Subclasses choose the settings type
 * through createNewProxySettings, which init calls once after the parent's init. addPages wraps
 * those settings in one IEProxyConfigurationPage and loads its saved dialog settings.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public abstract class NewIEBasedProxyConfigurationWizard extends NewBrowserProxyConfigurationWizard {

	protected IEBasedProxySettings browserProxySettings;

	/**
	 * Called once from init; the result is what the page in addPages is built on.
	 */
	protected abstract IEBasedProxySettings createNewProxySettings();

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		browserProxySettings = createNewProxySettings();
	}

	public void addPages() {
		proxyPage = new IEProxyConfigurationPage(getClientName(), browserProxySettings);
		addPage(proxyPage);
		proxyPage.loadDialogSettings();
	}
}
