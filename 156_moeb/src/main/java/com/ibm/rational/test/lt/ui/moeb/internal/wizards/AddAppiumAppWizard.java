/*
 * Runs a two-page wizard that adds an Appium Android application: a properties page, then a
 * location page whose file name is derived from the entered name and version with the ma
 * extension. Finishing creates the application through ApplicationManager from the properties page
 * fields.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

// Wizard adding an Appium Android application.
public class AddAppiumAppWizard extends Wizard
{
	private AddAppiumApplicationWizardPage app_properties_page;
	private ApplicationLocationWizardPage app_location_page;

	public AddAppiumAppWizard()
	{
		super();
		setNeedsProgressMonitor(true);
		setWindowTitle(MSG.AAA_windowTitle);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif"));
		setHelpAvailable(false);
	}

	public void addPages(){
		app_properties_page= new AddAppiumApplicationWizardPage("appiumAppPropPage");
		addPage(app_properties_page);

		app_location_page = new ApplicationLocationWizardPage();
		addPage(app_location_page);
		// Starts with an empty file name and the ma extension, and restores the last chosen
		// container from dialog settings.
		app_location_page.setFileName("", false);
		app_location_page.setFileExtension_Really("ma");
		app_location_page.restoreContainerFromDialogSettings();
	}

	public IWizardPage getStartingPage() {
		return app_properties_page;
		}

	/**
	 * The location page is reached only from a complete properties page; its file name is
	 * recomputed on each visit, so edits to name or version carry over.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if(page==app_properties_page){
			if(!app_properties_page.isPageComplete()) return null;
			app_location_page.setFileName(
					ApplicationManager.getManagedApplicationFileName(app_properties_page.txt_name.getText(), app_properties_page.txt_version.getText(), false),
					false);
			return app_location_page;
			}
		return null;
		}

	/**
	 * Only the properties page decides, so finishing does not require visiting the location page.
	 */
	public boolean canFinish() {
		if(! app_properties_page.isPageComplete() ) return false;
		
		return true;
		}

	public boolean performCancel() {
		return super.performCancel();
		}

	/**
	 * Runs OpenApplicationEditorAction before creating the application, passes null as the first
	 * and last arguments, and always reports success.
	 */
	public boolean performFinish() {

		new OpenApplicationEditorAction().run(null);
		ApplicationManager.createAppiumAndroidApplication(
				null,
				app_properties_page.txt_name.getText(),
				app_properties_page.txt_pkg.getText(),
				app_properties_page.txt_activity.getText(),
				app_properties_page.txt_version.getText(),
				app_properties_page.txt_description.getText(),
				null);
		
		return true;
	}
	
}
