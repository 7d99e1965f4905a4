package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.test.lt.recorder.ws.ContextIds;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;

public class WSTestSuiteLocationWizardPage extends TestsuiteLocationWizardPage {

	public WSTestSuiteLocationWizardPage(IGenericRecorderWizard wizard) {
		super(wizard);
	}								

	/**
	 * Stays on this page if the file at the testgen path already exists
	 * and the user does not confirm overwriting it.
	 */
	@Override
	public IWizardPage getNextPage() {										
		// recordFileExists returns false only when the file exists and the user declines to
		// overwrite it. The wizard then stays on this page.
		if (!recordFileExists(getRecorderData("keyTestgenPath"))) {				
			return getContainer().getCurrentPage();
		}															
		return super.getNextPage();
	}


	/**
	 * Redefine this method to set the wizard path as the test suite
	 * name followed by .recmodel
	 */
	@Override
	public String getRecorderData(String key) {
		if ("keyWizardPath".equals(key)) {
			// Replaces the extension after the last '.', so "p/suite.testsuite" becomes
			// "p/suite.recmodel". The selected path must contain a '.'.
			String recFileName = getSelectedFilePath().substring(0,getSelectedFilePath().lastIndexOf('.'))+".recmodel";	//$NON-NLS-1$
			return recFileName;		
		}
		return super.getRecorderData(key);
	}

	public static boolean recordFileExists(String recFileName) {
		// A null path is treated as permission to continue.
		if (recFileName==null)	return true;
		IFile recfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recFileName));
		if (recfile.exists()) {
			// Opens a modal confirmation on the active shell, so this must run on the UI thread.
			return MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
					UiPlugin.getResourceString("RunTestGenWizard.TESTSUITE_EXISTS_TITLE"), 
					UiPlugin.getResourceString("RunTestGenWizard.TESTSUITE_EXISTS"));
		}
		return true;
	}
	
	
	
	/**
	 * Allows flipping to the next page once this page is complete
	 * and the superclass provides a next page.
	 */
	public boolean canFlipToNextPage() {
		// Calls super.getNextPage so that checking whether the page can flip never opens the
		// overwrite confirmation.
		if (isPageComplete() && super.getNextPage()!=null) {
			return true;
		}
		return false;
	}

	public String getContextHelpID() {
		return ContextIds.SELECT_PROJECT_AND_NAME;
	}
}
