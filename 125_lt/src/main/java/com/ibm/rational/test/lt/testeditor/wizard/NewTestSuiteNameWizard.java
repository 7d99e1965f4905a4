/*
 * Hosts NewTestSuiteNamePage as its only page and returns the file chosen there. The page is built
 * in the constructor, its dialog settings are loaded when it is added, and finishing only makes
 * sure the target container exists.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.wizard.Wizard;

public class NewTestSuiteNameWizard extends Wizard	{


	private NewTestSuiteNamePage page;
	
	public NewTestSuiteNameWizard(IFile originalFile, IFile proposalFile) {		
		page = new NewTestSuiteNamePage(originalFile, proposalFile);		
		setWindowTitle(LoadTestEditorPlugin.getResourceString("Split2.PageTitle"));//$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		addPage(page);
		page.loadDialogSettings();		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// action is done by the page
		page.createContainerIfNeeded();
		return true;
	}
	
	public IFile getFile(){
		// Reads the page's current file, so callers get the final choice by asking after the
		// wizard finishes.
		return page.getFile();
	}
	
	
}
