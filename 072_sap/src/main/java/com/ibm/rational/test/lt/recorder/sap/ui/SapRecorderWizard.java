/*
 * Runs an SAP recording from two wizard pages: the first page supplies the connection and the
 * target file, and the privacy page must be accepted before finishing. init keeps a workbench
 * resource from the selection, and addPages passes it to the first page. run reads the screenshot
 * preference and builds a semicolon-separated config string for the shared recorder. It then sets
 * the recording path and starts recording. On success it points the results plugin's default view
 * set at the SAP performance report.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.preferences.PreferencesCst;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.utils.SapRecorderData;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.testgen.TestgenPlugin;
import org.eclipse.hyades.internal.execution.recorder.Recorder;
import org.eclipse.hyades.internal.execution.recorder.RecorderException;
import org.eclipse.hyades.internal.execution.recorder.ui.wizards.RecorderWizard;
import org.eclipse.hyades.test.ui.internal.navigator.proxy.DefaultTestSuiteProxyNode;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class SapRecorderWizard extends RecorderWizard {
	private IResource workbenchSelection;
	private SapRecorderWizardPage page2; 
	private RecorderPrivacyWarning privacyPage;
	/**
	 * Defaults used when the screenshot preference is outside 0 to 3; traverse turns false only
	 * for screenshot option 0.
	 */
	private int screenshotOption = 1;
	private boolean traverseOption = true;

	public SapRecorderWizard() {
		setDefaultPageImageDescriptor(Utils.createImageDescriptor(SapRecorderPlugin.getDefault(),
		"/icons/wizban/newsaprecording_wiz.gif"));
	}

	public void addPages() {
		page2 = new SapRecorderWizardPage(workbenchSelection);
		addPage(page2);
		addPage(privacyPage = new RecorderPrivacyWarning("RecorderPrivacyWarning"));
	}	

	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage nextPage = super.getNextPage(page);
		// The warning text is filled lazily here, once the privacy page's control has been
		// created.
		if (nextPage != null && nextPage.equals(privacyPage))
			privacyPage.init();
		return nextPage;
	}

	public void run() {
		getPreferences();
		boolean useConnectionByString = page2.useConnectionByString();
		String connection = useConnectionByString ? page2.getConnectionString() : page2.getSapConnectionName();
		try {
			Recorder rec = SapRecorderData.getRecorder();
			// For connection SYS1, screenshot 2, traverse true and no connection string, the
			// result is "systemName,SYS1;screenshot,2;traverse,true;useConnectionByString,false".
			String configParams = "systemName," + connection;
			configParams += ";screenshot," + screenshotOption;
			configParams += ";traverse," + traverseOption;
			configParams += ";useConnectionByString," + useConnectionByString;
			rec.setConfigParams(configParams);
			rec.setRecordingPath(page2.getSelectedFilePath());		
			rec.Record();
			// Reached only when Record returns without throwing.
			this.setDefaultReport();
		} catch (RecorderException e1) {
			// A recorder failure is only logged, and the default report is left unchanged.
			SapRuntimeSubComponent.log("RPSE0012E_LAUNCH_RECORDER_ERROR", e1); //$NON-NLS-1$
		}
		
	}	
	private void getPreferences(){
		int option = SapCorePlugin.getDefault().getPluginPreferences().getInt(PreferencesCst.TESTGEN.SCREENSHOT_PREF_KEY);
		// Only values 0 to 3 are taken. For example, 5 keeps screenshot 1 with traverse true,
		// while 0 gives screenshot 0 with traverse false.
		if (option < 4 && option > -1) {
			screenshotOption = option;
			if (option == 0)
				traverseOption = false;			
		}		
	}


	/**
	 * Checks both the chosen path and the same path with a .testsuite extension, so "p/rec.x" also
	 * checks "p/rec.testsuite". If either exists, the result is the user's confirm answer.
	 */
	protected boolean verifyRecorderData() {
		String filePath = page2.getSelectedFilePath();
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
				new Path(filePath));
		IPath fullPath = file.getFullPath().removeFileExtension();
		fullPath = fullPath.addFileExtension("testsuite"); //$NON-NLS-1$
		IFile file2 = ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath);
		if (file.exists() || file2.exists()) {
			return MessageDialog.openConfirm(getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					TestgenPlugin
							.getResourceString("RunTestGenWizard.TESTSUITE_EXISTS_TITLE"), //$NON-NLS-1$
					TestgenPlugin
							.getResourceString("RunTestGenWizard.TESTSUITE_EXISTS")); //$NON-NLS-1$
		}
		return true;
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		// Only the first selected element is considered.
		Object selectedItem = selection.getFirstElement();
		if (selectedItem == null)
			return;
		if (selectedItem instanceof IResource)
			this.workbenchSelection = (IResource) selectedItem;
		else if (selectedItem instanceof DefaultTestSuiteProxyNode) {
			// For a test suite proxy node, its parent is used when that parent is a workspace
			// resource.
			Object ds = ((DefaultTestSuiteProxyNode) selectedItem).getParent();
			if (ds != null && ds instanceof IResource)
				this.workbenchSelection = (IResource) ds;
		}
	}
		
	// Replaces a standard default report view set with the SAP performance report.
	private void setDefaultReport(){
		// These names are matched as substrings of the current default view set preference.
		String [] oldNames = { "Transaction Report.view",
							    "default.view",
							    "Page Element Report.view",
							    "Percentile Report.view",
							    "Verification Point Report.view",
							    "sap_performance.view",
							    "sap_verification_point.view"};
		String defaultViewSet = ResultsPlugin.getDefault().getPreferenceStore().getString("DEFAULT_VIEW_SET_PREF");
		for (String viewName:oldNames) {
			// The first match replaces the whole preference with a file URL under the results
			// plugin's state location; break stops after one write. If nothing matches, the
			// preference stays as it was.
			if (defaultViewSet.indexOf(viewName) != -1) {
				final String filename = ReportAssetManager.getInstance().getViewSetFileNameForID("com.ibm.rational.test.lt.exec.ui.sap.PerformanceReport");
				defaultViewSet = "file:/" + ResultsPlugin.getDefault().getStateLocation().toString() + "/" + filename;
				ResultsPlugin.getDefault().getPreferenceStore().setValue("DEFAULT_VIEW_SET_PREF", defaultViewSet);
				break;
			}
		}
	}
}
