/*
 * Asks for the file under which a test suite is saved, on one location page bound to the given C
 * project. performFinish writes nothing and always accepts, so the caller reads getFile after the
 * dialog returns OK. getFile needs addPages to have run first, since the page is created there.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.wizard.Wizard;

/**
 * Collects the file under which a test suite is saved; the editor reads getFile() once the wizard
 * closes with OK.
 */
public class SaveAsTestSuiteWizard extends Wizard {
	private UnitaryLocationPage location_page;
	private ICProject project;

	public SaveAsTestSuiteWizard(ICProject prj) {
		project = prj;
		setWindowTitle(WIZARDMSG.SAVEAS_TESTSUITE_WIN_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newtestsuite_wiz.gif")); //$NON-NLS-1$
	}

	public void addPages() {
		location_page = new UnitaryLocationPage("test.suite.location", null, "test_harness"); //$NON-NLS-1$ //$NON-NLS-2$
		location_page.setTitle(WIZARDMSG.LOCATION_TESTSUITE_PAGE_TITLE);
		location_page.setDescription(WIZARDMSG.LOCATION_TESTSUITE_PAGE_DESC);
		location_page.setProject(project);
		addPage(location_page);
	}

	public IFile getFile() {
		return location_page.getFile();
	}

	public boolean performFinish() {
		// The chosen file is only read back through getFile.
		return true;
	}
}
