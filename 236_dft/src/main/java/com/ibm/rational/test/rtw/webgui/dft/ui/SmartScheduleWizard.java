/*
 * Wizard that collects a distributed run: a test list page, the browser page and, when an
 * experimental preference is on, the cloud page, all writing into one DFTRunData.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;
import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;

import org.eclipse.jface.wizard.Wizard;

public class SmartScheduleWizard extends Wizard {

	private DFTRunData data;
	private AddFilesPage testListPage;
	private BrowserSelectionPage browserSelectionPage;
	private CloudRunPage cloudRunPage;

	public SmartScheduleWizard(DFTRunData data) {

		this.data = data;

		// Initialize the pages.
		testListPage = new AddFilesPage(this.data);
		browserSelectionPage = new BrowserSelectionPage(this.data);
		cloudRunPage = new CloudRunPage(this.data);
	}

	public String getWindowTitle() {
		return Messages.AFT_SMART_SCHEDULE_WIZARD_TITLE;
	}

	@Override
	public void addPages() {
		addPage(testListPage);
		addPage(browserSelectionPage);

		boolean enableCloudExec = ExperimentalPlugin.getDefault().getPreferenceStore()
				.getBoolean("webui.aft.cloud.run");
		if (enableCloudExec)
			addPage(cloudRunPage);
	}

	@Override
	public boolean canFinish() {
		// Finish stays off on the test list page, so the user must move past it first.
		if (this.getContainer().getCurrentPage() == testListPage) {
			return false;
		}
		return true;
	}

	@Override
	public boolean performFinish() {
		// No work is done here; the caller reads the choices from the run data.
		return true;
	}

	public boolean isRemoteRun() {
		return browserSelectionPage.isRemoteRun();
	}
}
