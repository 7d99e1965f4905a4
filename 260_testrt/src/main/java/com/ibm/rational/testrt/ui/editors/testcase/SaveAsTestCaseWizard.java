/*
 * Wizard with a single location page on which the user picks a file for saving a test case in the
 * given C project. Finishing does no work of its own: the chosen file is read through getFile,
 * which relies on addPages having already created the page.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class SaveAsTestCaseWizard extends Wizard implements IWorkbenchWizard {
	private UnitaryLocationPage location_page;
	IStructuredSelection selection;
	private ICProject project;

	public SaveAsTestCaseWizard(ICProject prj) {
		project = prj;
		setWindowTitle(WIZARDMSG.SAVEAS_TESTCASE_WIN_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newtestcase_wiz.gif")); //$NON-NLS-1$
	}

	public void addPages() {
		location_page = new UnitaryLocationPage("test.case.location", this.selection, "test_case"); //$NON-NLS-1$
		location_page.setTitle(WIZARDMSG.LOCATION_TESTCASE_PAGE_TITLE);
		location_page.setDescription(WIZARDMSG.LOCATION_TESTCASE_PAGE_DESC);
		location_page.setProject(project);
		addPage(location_page);
	}
	
	public IFile getFile() {
		return location_page.getFile();
	}

	public void init(IWorkbench workbench, IStructuredSelection _selection) {
	}

	/**
	 * Finish is enabled only while the location page is the current page and reports itself
	 * complete.
	 */
	public boolean canFinish()  {
		IWizardPage current_page = getContainer().getCurrentPage();
		if(current_page == location_page && location_page.isPageComplete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returning true just lets the wizard close; nothing is written or created here.
	 */
	public boolean performFinish() {
		return true;
	}

}
