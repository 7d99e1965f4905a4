/*
 * Wizard page that picks a workspace file with the recconfig extension to save a recording
 * configuration into, and it lets the user choose an existing file. When the first selected
 * element is a file, the proposed name comes from the file that getNonExistingFile returns for it.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.ui.utils.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SaveRecordingConfigurationPage extends FileLocationSelectionWizardPage {

	public SaveRecordingConfigurationPage(IStructuredSelection initialSelection) {
		super(initialSelection);
        setFileExtension("recconfig"); //$NON-NLS-1$
        setAllowExistingResource(true);
        setTitle(Messages.SAVE_RECCONFIG_PAGE_TITLE);
        setDescription(Messages.SAVE_RECCONFIG_PAGE_DESC);
        setMessage(Messages.SAVE_RECCONFIG_PAGE_DESC);
        
        // The instanceof test also guards the cast. An empty selection or a non-file element
        // leaves the file name unset.
        if (!initialSelection.isEmpty() && initialSelection.getFirstElement() instanceof IFile) {
        	IFile recconfigFile = getNonExistingFile((IFile) initialSelection.getFirstElement());
    		setFileName(recconfigFile.getName());
        }
	}
	
    @Override
    public String getFileNameLabel() {
        return Messages.SAVE_RECCONFIG_PAGE_FILE;
    }
    
}
