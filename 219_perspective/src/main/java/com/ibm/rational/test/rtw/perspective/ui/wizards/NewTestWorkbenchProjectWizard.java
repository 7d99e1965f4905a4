/*
 * Sets up a new project wizard that reuses the performance test project wizard. It swaps in the
 * window title and the project page's title and description, read from this plug-in's properties
 * bundle. When finishing fails and the project does not exist, it shows a creation error on the
 * project page.
 */
package com.ibm.rational.test.rtw.perspective.ui.wizards;

import com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard;
import com.ibm.rational.test.rtw.perspective.RtwPerspectivePlugin;

import org.eclipse.ui.INewWizard;

/**
 * This is the New Workbench Project wizard.
 */
public class NewTestWorkbenchProjectWizard extends
		NewPerformanceTestProjectWizard implements INewWizard {
	protected static final String rtwPerspective = "com.ibm.rational.test.lt.core.TestWorkbenchPerspective";

	public NewTestWorkbenchProjectWizard() {
		// The no-argument form passes true as launchRecording.
		super(true);
		RtwPerspectivePlugin thePlugin = RtwPerspectivePlugin.getDefault();
		// The key is read from the plug-in's resource bundle, which is loaded on demand if start
		// did not load it.
		String strTitle = thePlugin.getPluginPropertyString("TITLE_PT_WIZARD");
		setWindowTitle(strTitle);
	}

	public NewTestWorkbenchProjectWizard(boolean launchRecording) {
		super(launchRecording);
		RtwPerspectivePlugin thePlugin = RtwPerspectivePlugin.getDefault();
		String strTitle = thePlugin.getPluginPropertyString("TITLE_PT_WIZARD");
		setWindowTitle(strTitle);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		super.addPages(); // includes projectPage
		// The title and description are set only after super.addPages, because projectPage is
		// created there.
		RtwPerspectivePlugin thePlugin = RtwPerspectivePlugin.getDefault();
		String strTitle = thePlugin.getPluginPropertyString("TITLE_PROJECT_PAGE");
		String strDesc = thePlugin.getPluginPropertyString("DESC_PROJECT_PAGE");
		projectPage.setTitle(strTitle);
		projectPage.setDescription(strDesc);
	}

	public boolean performFinish() {
		boolean bSuccess = super.performFinish();
		if (bSuccess == false) {
			// The error message is set only when the project was not created. If it exists, the
			// failed result is returned with no message.
			if (doesProjectExist() == false)
				projectPage
						.setErrorMessage(RtwPerspectivePlugin.getDefault()
								.getPluginPropertyString("PROJ_CREATION_ERROR"));
		}

		return bSuccess;
	}
	
	public static String getDefaultPerspectiveId() {
		// Find and return what we want the default perspective for this wizard to be.
		return rtwPerspective;		
	}

}
