/*
 * Supplies the TN3270 socket-API recorder wizard pages by reusing the parent provider, with a
 * settings page that adds the PCom and Extra client kinds under its own preference root and
 * recorder ID. When settings are memorized it translates the combo index through the page's
 * indexOffset and normalizeIndex before calling the parent, and copies the emulator-specific keys
 * into the data map.
 */
package com.ibm.rational.test.lt.tn3270.testgen.legacy.recorder.ui;

import com.ibm.rational.test.lt.testgen.socket.legacy.recorder.ui.SckApiWrapperRecorderSettingsPage;
import com.ibm.rational.test.lt.testgen.socket.legacy.recorder.ui.SckApiWrapperRecorderWizardPageProvider;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Messages;

import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

@Deprecated
public class Tn3270ApiWrapperRecorderWizardPageProvider extends SckApiWrapperRecorderWizardPageProvider {

	/**
	 * Preference root shared with the settings page, which appends its own suffixes to it.
	 */
	public static final String prefKeyRoot = "com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.ApiWrapperRecorder";	 //$NON-NLS-1$
    
    private Tn3270ApiWrapperRecorderSettingsPage settingPage=null;
    
    
	public Tn3270ApiWrapperRecorderWizardPageProvider() {
        super();
    }

    public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizard) {
    	return super.getWizardPages(wizard);
        
    }

    protected String getPrefRoot(){
    	return prefKeyRoot;
    }
    
    protected String getTitle(){
		return Messages.TITLE; 
	}
    
    /**
     * Creates the settings page and keeps it in settingPage for memorizeWizardSettting.
     * getNextPage jumps to recPages[2] when the optional page is valid, else recPages[3];
     * isOptionalPageValid as defined here returns false.
     */
    protected IGenericRecorderPage getRecordingProgramPage(final IGenericRecorderWizard wizard, final IGenericRecorderPage[] recPages){
    	
    	
		settingPage= new Tn3270ApiWrapperRecorderSettingsPage(
				wizard,
				getTitle(),
				Messages.DESCRIPTION_RECORDER_SETTINGS_PAGE,
				prefKeyRoot) {
			/**
			 * <code>getNextPage()</code> is overridden: The optionalPage is
			 * skipped, if it is not enabled, otherwise it is displayed.
			 */
			public IWizardPage getNextPage() {
				if (Tn3270ApiWrapperRecorderWizardPageProvider.this.isOptionalPageValid(this)) {
					return recPages[2];
				}
				return recPages[3];
			}	// end getNextPage()
	    };
		
		return settingPage;
    }
    
    public String getRecorderID() {
    	return "com.ibm.rational.test.lt.tn3270.recorder.ApiWrapper"; //$NON-NLS-1$
    	
    }	// end getRecorderID()

    /**
     * Emulator choices are memorized as parent index 0; other indexes pass through normalizeIndex.
     * Needs getRecordingProgramPage to have created settingPage first.
     */
    protected void memorizeWizardSettting(int idx){
    	if(idx >= settingPage.indexOffset)
    		super.memorizeWizardSettting(settingPage.normalizeIndex(idx));
    	else
    		super.memorizeWizardSettting(0);
    	putInMap("KEY_PCOM_OR_EXTRA_PARAMETER");
    }    

	protected void memorizeTestGen(){
    	// Stores the testgen preference under "keyTestgenID".
    	dataMap.put("keyTestgenID", UiPlugin.getPreference("GenRec_TestgenID"));
	}

	
	protected boolean isOptionalPageValid(SckApiWrapperRecorderSettingsPage page) {
	   return false;
	}

	/**
	 * Adds the emulator-specific keys after the parent's, matching the keys the settings page's
	 * getRecorderData answers.
	 */
	protected void copySettingsInMap()
	{
		super.copySettingsInMap();
		
		putInMap("SCK_API_CLIENT_KIND"); //$NON-NLS-1$
		putInMap("KEY_PCOM_OR_EXTRA_PARAMETER"); //$NON-NLS-1$
		putInMap("SCK_API_PROGRAM_LOCATION"); //$NON-NLS-1$
		putInMap("SCK_API_ARGUMENTS"); //$NON-NLS-1$

		putInMap("SCK_API_USE_SESSION"); //$NON-NLS-1$

		putInMap("SCK_API_WORKING_DIRECTORY"); //$NON-NLS-1$
	}
}
