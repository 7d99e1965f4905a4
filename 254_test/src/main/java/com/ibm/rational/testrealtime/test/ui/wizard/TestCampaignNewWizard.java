/*
 * Reuses the generic test suite creation wizard to create test campaigns. It sets its own window
 * title and banner image and reports the campaign type id through getType. It also retitles the
 * location and attribute pages.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrealtime.test.Activator;

import org.eclipse.hyades.test.ui.wizard.TestSuiteNewWizard2;

/**
 * The new campaign wizard. The wizard creates a campaign in a project.
 * 
 */
public class TestCampaignNewWizard extends TestSuiteNewWizard2 {
	
	//----------------------------------------------------
	// Initialization
	//----------------------------------------------------
	
	public TestCampaignNewWizard() {
		super();
		setWindowTitle(WSNTSMSG.WIZ_RTRT_TST_CAMPAIGN_TTL);
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("/icons/wizards/test_campaign.gif")); //$NON-NLS-1$
	}
	
	protected String getType() {
		return "com.ibm.rational.testrealtime.testCampaign"; //$NON-NLS-1$	
	}	
		
	public void addPages() {
		// The pages must exist before they can be retitled, so the parent adds them first.
		super.addPages();
		getLocationPage().setTitle(WSNTSMSG.WIZ_NEW_RTRT_TST_CAMPAIGN_PG_TTL);
		getLocationPage().setDescription(WSNTSMSG.WIZ_TST_CAMPAIGN_GEN_PG_LOC_DSC);		
		getAttributeWizardPage().setTitle(WSNTSMSG.WIZ_NEW_RTRT_TST_CAMPAIGN_PG_TTL);
		getAttributeWizardPage().setDescription(WSNTSMSG.WIZ_NEW_RTRT_TST_CAMPAIGN_PG_ATT_DSC);
		
	}
}
