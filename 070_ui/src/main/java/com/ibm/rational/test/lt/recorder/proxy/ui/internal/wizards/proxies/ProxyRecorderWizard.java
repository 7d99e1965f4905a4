/*
 * Base wizard for a single proxy page whose subclasses supply the page in addPages. On finish the
 * page's options are written into the wizard's first recorder configuration and saved.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The ProxyRecorderWizard allows the user to create new proxy recorder
 * configurations.
 * 
 */
public class ProxyRecorderWizard extends NewRecordersWizard {

	protected ProxyRecorderOptionsPage proxyRecorderOptionsPage;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection unused) {
		IDialogSettings settings = ProxyUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = settings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	@Override
	public boolean doPerformFinish() {
		// At least one configuration must already exist, and only the first one receives the
		// options.
		proxyRecorderOptionsPage.applyOptionsTo(getRecorderConfigurations()[0]);
		proxyRecorderOptionsPage.saveDialogSettings();
		return true;
	}

}
