/*
 * Single-page wizard that asks for a campaign location in the given C project and exposes the
 * chosen file through getFile. Finishing does no work of its own, and it is allowed only while the
 * location page is showing and complete.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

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

public class SaveAsCampaignWizard extends Wizard implements IWorkbenchWizard {
	
	private UnitaryLocationPage location_page;
	/**
	 * Passed to the location page in addPages; init does not set it.
	 */
	IStructuredSelection selection;
	private ICProject project;

	public SaveAsCampaignWizard(ICProject prj) {
		super();
		project = prj;
		setWindowTitle(WIZARDMSG.SAVEAS_CAMPAIGN_WIN_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newcampaign_wiz.gif"));
	}

	public void addPages() {
		location_page = new UnitaryLocationPage("campaign location",selection,"test_suite");
		location_page.setTitle(WIZARDMSG.LOCATION_CAMPAIGN_PAGE_TITLE);
		location_page.setDescription(WIZARDMSG.LOCATION_CAMPAIGN_PAGE_DESC);
		location_page.setProject(this.project);
		addPage(location_page);
	}
	
	/**
	 * Valid only after addPages has created the page.
	 */
	public IFile getFile() {return location_page.getFile();}
	
	public void init(IWorkbench workbench, IStructuredSelection _selection) {
	}
	
	public boolean canFinish() {
		IWizardPage current_page = getContainer().getCurrentPage();
		if (current_page==location_page)
			if (location_page.isPageComplete())
				return true;
		return false;
	}
	
	/**
	 * Always accepts finishing; no file is written here.
	 */
	public boolean performFinish() {
		return true;
	}
}
