/*
 * A single-page wizard that asks where to put a file with the gestures extension, and allows
 * existing files. init stores the selection that addPages passes to the page. performFinish
 * creates the container when needed, records the chosen IFile and saves the page's dialog
 * settings. Callers read the result with getFile, which returns null until finish.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class SaveAsWizard extends Wizard implements IWorkbenchWizard {

	private FilePage file_page;
	private IStructuredSelection selection;
	private IFile file;

	public SaveAsWizard() {
		setWindowTitle(MSG.SAWI_wizardTitle);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_gesture_wiz.gif"));
	}
	
	public IFile getFile() {
		return file;
	}
	
	private static class FilePage extends FileLocationSelectionWizardPage {

		public FilePage(IStructuredSelection selection) {
			super(selection);
			setTitle(MSG.SAWI_filePage_title);
			setDescription(MSG.SAWI_filePage_description);
			setAllowExistingResource(true);
			setFileExtension("gestures");
		}
		
		@Override
		protected String getHelpId() {
			// Help context id for the page.
			return "com.ibm.rational.test.lt.ui.moeb.mwwp0050";
		}
	
	}

	@Override
	public void addPages() {
		file_page = new FilePage(selection);
		addPage(file_page);
		// Loads the page's remembered values right after it is added; performFinish stores them
		// back.
		file_page.loadDialogSettings();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public boolean canFinish() {
		// Finish is allowed only while the file page is showing and complete.
		IWizardPage current_page = getContainer().getCurrentPage();
		if( current_page == file_page && file_page.isPageComplete() )
			return true;
		return false;
	}

	@Override
	public boolean performFinish() {
		file_page.createContainerIfNeeded();
		file = file_page.getFile();
		file_page.saveDialogSettings();
		return true;
	}

	
	
}
