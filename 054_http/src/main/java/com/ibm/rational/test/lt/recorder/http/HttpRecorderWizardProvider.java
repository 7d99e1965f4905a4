package com.ibm.rational.test.lt.recorder.http;

import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.recorder.http.ui.CDCWizardPage;
import com.ibm.rational.test.lt.recorder.http.ui.RecorderFolderPages;
import com.ibm.rational.test.lt.recorder.http.ui.RptHttpRecorderNoProjectsPage;
import com.ibm.rational.test.lt.recorder.http.ui.RptTestsuitePage;
import com.ibm.rational.test.lt.recorder.http.util.HTTPRecorderParamHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.DefaultRecWizardProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

/**
 * Extends the default recorder wizard provider with the HTTP pages and
 * reports the selected options to the wizard runner.
 * 
 */
public class HttpRecorderWizardProvider extends DefaultRecWizardProvider {

	public static final String CDCPATH = "CDCPATH"; //$NON-NLS-1$
	public static final String CDCPASSWORD = "CDCPASSWORD"; //$NON-NLS-1$
	public static final String PROJECT_FOLDERS = "PROJECT_FOLDERS"; //$NON-NLS-1$

	/**
	 * Starts true. getWizardPages resets it, and doFinish reads it to decide whether pages[0] and
	 * pages[1] are the no-projects page and the folder page.
	 */
	boolean openProjExists = true;

	private IGenericRecorderWizard	wizard = null;

	IGenericRecorderPage pages[];
	

	@Override
	public boolean doFinish() {
		// The default finish runs first. The certificate path and password are stored even when it
		// fails.
		boolean result = super.doFinish();

		// store the certificate data as selected in the wizard
		dataMap.put(CDCPATH, wizard.getRecorderData(CDCPATH));
		dataMap.put(CDCPASSWORD, wizard.getRecorderData(CDCPASSWORD));

		// no open project existed: create the project with its folders
		// and save the folder settings
		if(result && ! openProjExists){
			// These casts rely on getWizardPages having built the three-page layout, which it does
			// only when no open project existed. A null location is passed when the page asks for
			// default locations.
			IProject project = ProjectCreator.
			createTestProject(
					((RptHttpRecorderNoProjectsPage)pages[0]).getProjectName(), 
					((RptHttpRecorderNoProjectsPage)pages[0]).useDefaults() ? 
							null : ((RptHttpRecorderNoProjectsPage)pages[0]).getLocationPath(),
							((RecorderFolderPages)pages[1]).getFolders());
			// the folder settings are stored in the new project
			if (project != null) {
				try {
					((RecorderFolderPages)pages[1]).apply(project);
				} catch (CoreException e) {
					RecorderHttpPlugin.getDefault().getLog().log(e.getStatus());
				}
			}

		}

		// On failure the project is already created, but keyAppAdapter and keyConfigParams are not
		// stored.
		if (!result) {
			return result;
		}

		// get the name of the adapter from the preferences
		String appID = RecorderHttpPlugin.getDefault().getPreferenceStore()
				.getString(RecorderHttpPlugin.RECORDER_APP_ADAPTER);
		dataMap.put("keyAppAdapter", appID); //$NON-NLS-1$

		// ask for the recorder parameters of the selected application adapter
		String parms = ""; //$NON-NLS-1$
		// Any exception from the parameter helper makes finish fail, but keyConfigParams is still
		// stored, as an empty string.
		try {
			Shell wizardShell = getWizard().getContainer().getShell();
			parms = HTTPRecorderParamHelper.getRecorderParams(appID,
					wizardShell);
		} catch (Exception e) {
			result = false;
		}

		// save the data
		
		dataMap.put("keyConfigParams", parms); //$NON-NLS-1$

		return result;

	}

	@Override
	public IGenericRecorderPage[] getWizardPages(
			IGenericRecorderWizard wizard) {
		// build the default wizard pages first, then return the HTTP pages
		super.getWizardPages(wizard);

		// Kept for doFinish, so this method must run before doFinish.
		this.wizard = wizard;

		//determine if there are any open projects
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

		openProjExists = false;

		// Stops at the first open project found.
		for(int i=0;!openProjExists && i<projects.length; i++){
			if(projects[i].isOpen()){
				openProjExists = true;
			}
		}
		// Three slots: 0 is the no-projects page, 1 is the folder page, 2 is the certificate page.
		if(!openProjExists){
			//no projects
			//create the wizard including the 'no projects' page and the folder page
			pages = new IGenericRecorderPage[3];
			RptHttpRecorderNoProjectsPage page =
				new RptHttpRecorderNoProjectsPage(wizard, RptHttpRecorderNoProjectsPage.class.getName());

			pages[0] = page;
			pages[1] = new RecorderFolderPages( wizard);


			page.setFolderPagesWizPage((RecorderFolderPages)pages[1]);

			((RptHttpRecorderNoProjectsPage)pages[0]).setInitialProjectName(
					RecorderHttpPlugin.getResourceString(
							"HttpRecorderLaunchWizard_DEFAULT_PROJECT_NAME"));

		}else{
			// Two slots: 0 is the test suite page, 1 is the certificate page.
			pages = new IGenericRecorderPage[2];

			pages[0] = new RptTestsuitePage(wizard); 

		}

		// The certificate page always goes last, at index 2 or 1.
		pages[pages.length - 1] = new CDCWizardPage(wizard,
				CDCWizardPage.class.getName());
		return pages;
	}


}
