/*
 * Wizard page that picks the name and location of a new .testsuite file, starting from a proposed
 * file. An existing resource is accepted unless it is the original file itself, which validation
 * rejects with its own error message.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

public class NewTestSuiteNamePage extends FileLocationSelectionWizardPage {

	private IFile originalFile;
	
	public NewTestSuiteNamePage(IFile originalFile, IFile proposalFile) {
		super(StructuredSelection.EMPTY);		
		this.originalFile = originalFile;
		setFile(proposalFile);
		setFileExtension("testsuite");
		setAllowExistingResource(true);
		setTitle(LoadTestEditorPlugin.getResourceString("Split2.PageTitle")); //$NON-NLS-1$		
		setDescription(LoadTestEditorPlugin.getResourceString("Split2.Description"));			 //$NON-NLS-1$
		setMessage(""); //$NON-NLS-1$
	}
	
	public String getFileNameLabel() {
		return LoadTestEditorPlugin.getResourceString("Split2.NewFileName"); //$NON-NLS-1$			
	}

	protected String getHelpId() {
		return null;
	}

	@Override
	protected boolean validateResourcePath(boolean updateMessage) {		
		boolean b = super.validateResourcePath(updateMessage);
		// This check runs only after the base validation passes and compares full workspace paths.
		// The error text is set only when updateMessage is true, but false is returned either way.
		if(b&& getFile().getFullPath().equals(originalFile.getFullPath())) {			
			if(updateMessage) {
				setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.Existing")); //$NON-NLS-1$
			}
			return false;			
		}
		return b;			
	}	
}
