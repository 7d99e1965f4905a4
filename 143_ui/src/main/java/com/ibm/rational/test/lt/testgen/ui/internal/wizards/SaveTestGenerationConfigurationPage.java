/*
 * Wizard page for choosing where to save a test generation configuration, using the testgenconfig
 * extension and allowing an existing file to be overwritten.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SaveTestGenerationConfigurationPage extends FileLocationSelectionWizardPage {

	public SaveTestGenerationConfigurationPage(IStructuredSelection initSelection) {
		super(initSelection);
		
		setFileExtension("testgenconfig"); //$NON-NLS-1$
		setAllowExistingResource(true);
		
		setTitle(Messages.SAV_TGCONF_WIZ_TITLE);
		setDescription(Messages.SAV_TGCONF_WIZ_DESC);
		
		// When the selection starts with a file, the proposed name comes from getNonExistingFile
		// for that file; otherwise no name is preset.
		if (!initSelection.isEmpty() && initSelection.getFirstElement() instanceof IFile) {
			IFile recconfigFile = getNonExistingFile((IFile)initSelection.getFirstElement());
			setFileName(recconfigFile.getName());
		}
	}

	@Override
	public String getFileNameLabel() {
		return Messages.SAV_TGCONF_WIZ_FILE;
	}

	@Override
	protected String getHelpId() {
		// Returning null attaches no help context to the page.
		return null;
	}

}
