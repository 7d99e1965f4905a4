/*
 * Wizard that creates an Appium iOS application: a properties page is followed by a location page
 * that saves files with extension "ma". Leaving the properties page names the file from the
 * entered name and version. Finish needs only a complete properties page, then opens the
 * application editor and creates the application from the properties fields.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class AddAppiumIOSAppWizard extends Wizard {
	
	private AddAppiumIOSApplicationWizardPage    app_properties_page;
	private ApplicationLocationWizardPage    app_location_page;
	
	public AddAppiumIOSAppWizard() {
		super();
		setNeedsProgressMonitor(true);
		
		setWindowTitle(MSG.AWWA_iOSTitle);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("obj48/ios_48.png"));
		setHelpAvailable(false);
	}

	public void addPages() {
		/* Add the pages */
		app_properties_page = new AddAppiumIOSApplicationWizardPage("AppiumIOSAppPropPage");
		addPage(app_properties_page);
		
		app_location_page = new ApplicationLocationWizardPage();
		addPage(app_location_page);
		// Starts with an empty file name; the real one is set by getNextPage once name and version
		// are known.
		app_location_page.setFileName("",false);
		app_location_page.setFileExtension_Really("ma");
		app_location_page.restoreContainerFromDialogSettings();
		
	}
	
	public IWizardPage getStartingPage(){
		return app_properties_page;
	}
	
	/**
	 * Returning null while the properties page is incomplete disables Next; otherwise the file
	 * name is recomputed on each request, so later edits to name or version are reflected.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		
		if (page == app_properties_page){
			if (!app_properties_page.isPageComplete()) return null;
			app_location_page.setFileName(ApplicationManager.getManagedApplicationFileName(app_properties_page.txt_name.getText(),app_properties_page.txt_version.getText(), false),
					 					  false);
			return app_location_page;
		} else {
			return null;
		}
	}
	
	/**
	 * Depends only on the properties page, so Finish is enabled without visiting the location
	 * page.
	 */
	public boolean canFinish() {
		if (!app_properties_page.isPageComplete())
			return false;
		return true;
	}
	
	@Override
	public boolean performCancel(){
		return super.performCancel();
	}

	
	
	/**
	 * Runs the editor-opening action before creating the application, passing null as the first
	 * and last arguments and the four property texts in between.
	 */
	public boolean performFinish() {
		new OpenApplicationEditorAction().run(null);
		ApplicationManager.createAppiumIOSApplication(null, 
				   app_properties_page.txt_name.getText(), 
				   app_properties_page.txt_bundleID.getText(), 
				   app_properties_page.txt_version.getText(),
				   app_properties_page.txt_description.getText(),
				   null);

		return true;
	}
}
