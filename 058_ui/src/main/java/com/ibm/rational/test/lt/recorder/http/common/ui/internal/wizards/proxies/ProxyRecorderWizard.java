/*
 * Base wizard for proxy recorders that keeps its dialog settings in a per-class section of the
 * plugin settings. On finish, it pushes the options page's values into the first recorder
 * configuration. Subclasses must assign proxyRecorderOptionsPage in addPages.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * 
 * Base wizard for proxy recorders.
 * 
 */
public class ProxyRecorderWizard extends NewRecordersWizard {

	protected ProxyRecorderOptionsPage proxyRecorderOptionsPage;

	public ProxyRecorderWizard() {
		super();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		IDialogSettings pluginSettings = RecorderHttpCommonUiPlugin.getDefault().getDialogSettings();
		// The section is keyed by the runtime class's simple name, so each concrete wizard
		// remembers its own options. The section is created on first use.
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);

	}

	// /////////// Wizard internals.

	@Override
	public boolean doPerformFinish() {
		// Options are applied before the settings are saved, and only the first recorder
		// configuration receives them.
		proxyRecorderOptionsPage.applyOptionsTo(getRecorderConfigurations()[0]);
		proxyRecorderOptionsPage.saveDialogSettings();
		return true;
	}

}
