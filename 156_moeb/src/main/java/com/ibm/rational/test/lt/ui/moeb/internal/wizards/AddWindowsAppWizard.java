package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that creates a Windows application from either an executable path or a class ID.
 */
public class AddWindowsAppWizard extends Wizard 
{
	// Data Fields
    private AddWindowsApplicationWizardPage 	app_properties_page;
    private ApplicationLocationWizardPage		app_location_page;

    /**
     * Default constructor
     */
    public AddWindowsAppWizard()
    {
        super();
        setNeedsProgressMonitor(true);
        setWindowTitle(MSG.AWWA_windowTitle);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif")); //$NON-NLS-1$
        setHelpAvailable(false); //TODO set help ?
    }

   

    /**
     * Adds the application properties page to this wizard.
     */
    public void addPages()
    {
        //TODO Add application type selector
        
        app_properties_page = new AddWindowsApplicationWizardPage("windowsAppPropPage");
        addPage(app_properties_page);
        app_location_page = new ApplicationLocationWizardPage();
        addPage(app_location_page);
        app_location_page.setFileName("", false);	// do not supply suggested file name //$NON-NLS-1$
        app_location_page.setFileExtension_Really("ma"); //$NON-NLS-1$
        app_location_page.restoreContainerFromDialogSettings();
    }
  
    @Override
	public IWizardPage getStartingPage() {
		return app_properties_page;
	}

    /**
     * (non-Javadoc) Method declared on IWizard.
     */
    @Override
	public IWizardPage getNextPage(IWizardPage page) {
    	if (page==app_properties_page) {
        	// No next page is offered until the properties page is complete.
        	if (!app_properties_page.isPageComplete()) return null;
        	
        	// The suggestion is built from the entered name and version, with false as the third
        	// argument.
        	app_location_page.setFileName(ApplicationManager.getManagedApplicationFileName(app_properties_page.txt_name.getText(), app_properties_page.txt_version.getText(), false), false); //provide suggestion but do not try to validate it
	        return app_location_page;
    	}
    	return null;
	}
    

	@Override
	public boolean canFinish() {
		// Only the properties page has to be complete. The location page is not required for
		// finishing.
		if (!app_properties_page.isPageComplete()) return false;
		return true;
	}

	@Override
	public boolean performCancel() {
		//TODO what to do here?
		return super.performCancel();
	}
	/**
	 * (non-Javadoc) Method declared on IWizard.
	 * <BR>
	 * Creates the Windows application from the values entered in the properties page.
	 * 
	 * @return true
	 */
	public boolean performFinish() {
		
    	new OpenApplicationEditorAction().run(null);
    	
    	
		// The radio selection decides which field becomes appPath. The other field's text is
		// ignored even if it is filled.
		boolean isClassID = app_properties_page.clChoice.getSelection();
		String appPath = isClassID ? app_properties_page.txt_clID.getText() : app_properties_page.txt_exePath.getText();
		
		ApplicationManager.createWindowsApplication(null,
    			app_properties_page.txt_name.getText(), appPath, isClassID,
    			app_properties_page.txt_appArgs.getText(), app_properties_page.txt_appWdir.getText(),
    			app_properties_page.txt_version.getText(), app_properties_page.txt_description.getText(),
    			null
    	);
		
		// Always returns true, so the wizard closes after the create call.
		return true;
	}





}
