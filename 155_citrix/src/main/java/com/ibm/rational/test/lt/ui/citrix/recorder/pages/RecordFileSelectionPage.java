/*
 * Wizard page choosing where a Citrix recording is saved. From the selected path it derives
 * companion .recmodel and .testsuite paths, counts the page complete only when the path's first
 * segment names an open project, and asks before overwriting an existing record file, keeping the
 * wizard on this page if the user declines. Two inner wizards let the user create a folder or a
 * performance test project from the page; the project wizard then refreshes the page's tree and
 * selects the new project.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.wizards.CitrixRecorderPageProvider;
import com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;
import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

/**
 * Select record file page wizard
 */
public class RecordFileSelectionPage extends TestsuiteLocationWizardPage {

	private JavaProjectContentProvider provider = new JavaProjectContentProvider();

	public RecordFileSelectionPage(IGenericRecorderWizard wizard) {
		super(wizard);
		setImageDescriptor(UiCitrixPlugin.getResourceImageDescriptor("wizban/", "record_wiz.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Swaps the text after the last dot: "/Proj/rec/session.recmodel" gives
	 * "/Proj/rec/session.recmodel" and "/Proj/rec/session.testsuite"; with no dot the extension is
	 * appended, and a null path or any other key defers to the superclass.
	 */
	public String getRecorderData(String key) {
		if (key.equals("keyWizardPath")) { //$NON-NLS-1$
			String selectedFilePath = getSelectedFilePath();
			if (selectedFilePath != null) {
				int idx = selectedFilePath.lastIndexOf('.');
				if (idx != -1)
					selectedFilePath = selectedFilePath.substring(0, idx);
				return selectedFilePath + ".recmodel";
			}
		} else if (key.equals("keyTestgenPath")) { //$NON-NLS-1$
			String selectedFilePath = getSelectedFilePath();
			if (selectedFilePath != null) {
				int idx = selectedFilePath.lastIndexOf('.');
				if (idx != -1)
					selectedFilePath = selectedFilePath.substring(0, idx);
				return selectedFilePath + ".testsuite";
			}
		}
		return super.getRecorderData(key);
	}

	public String getFileExtension() {
		return "recmodel"; //$NON-NLS-1$
	}

	public String getFileNameLabel() {
		return UiCitrixPlugin.getResourceString("RFSP_FILE_NAME_LABEL"); //$NON-NLS-1$
	}

	public String getTitle() {
		return UiCitrixPlugin.getResourceString("RFSP_PAGE_TITLE"); //$NON-NLS-1$
	}

	public String getDescription() {
		return UiCitrixPlugin.getResourceString("RFSP_PAGE_DESCRIPTION"); //$NON-NLS-1$
	}

	public String getContextHelpID() {
		return ContextIds.TEST_WIZARD_FILE_SELECTION;
	}

	/**
	 * Besides completeness, moving on requires the provider registered under the Citrix recorder
	 * id to report a new recording; the cast assumes that provider is a
	 * CitrixRecorderPageProvider.
	 */
	public boolean canFlipToNextPage() {
		CitrixRecorderPageProvider pageProvider = (CitrixRecorderPageProvider) RecorderFactory
				.getInstance().getWizardPageProvider(
						"com.ibm.rational.test.lt.ui.citrix.citrixRecorder", false); //$NON-NLS-1$
		if (isValidProject() && super.isPageComplete() && pageProvider.isNewRecording()) {
			return true;
		}
		return false;
	}
	
	public boolean isPageComplete() {
		if (isValidProject() && super.isPageComplete()) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Returning the current page keeps the wizard here when the user declines to overwrite.
		if (recordFileExists(this))
			return getContainer().getCurrentPage();
		return super.getNextPage();
	}
	
	/**
	 * @param recordPage
	 * @return true if the record file already exists and the user does not confirm overwriting it.
	 */
	public static boolean recordFileExists(RecordFileSelectionPage recordPage) {
		// The selected path is workspace-relative, so it is resolved to a file-system location
		// before checking the disk.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recordPage.getSelectedFilePath()));
		File recordFile = new File(file.getLocation().makeAbsolute().toOSString());
		if (recordFile.exists()) {
			// openQuestion is true when the user agrees, so only a refusal reports the file as
			// blocking.
			if (!MessageDialog.openQuestion(
					recordPage.getShell(), 
					UiCitrixPlugin
							.getResourceString("RFSP_QUESTION_TITLE"),//$NON-NLS-1$
					UiCitrixPlugin.getResourceString("RFSP_QUESTION")//$NON-NLS-1$
							)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Derives the project from the first path segment, e.g. "/Proj/rec/a.recmodel" gives "Proj"; a
	 * handle for a project that does not exist is not open, so it also fails.
	 */
	private boolean isValidProject() {
		IProject project;
		try {
			Path p = new Path(getSelectedFilePath());
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(p.uptoSegment(1).toOSString());
		} catch (RuntimeException e) {
			return false;
		}
		return project.isOpen();
	}	
	
	/** this class allow you to setup a new location for the test project **/
	protected class LocationPageNewFolderWizard extends BasicNewFolderResourceWizard{
		/**
		 * Holds the folder passed to selectAndReveal, or null until one has been created.
		 */
		private IResource newFolder=null;
		public LocationPageNewFolderWizard(){
			super();
		}
		protected void selectAndReveal(IResource newResource) {
			newFolder=newResource;
			super.selectAndReveal(newResource);
		}
		public IResource getNewResource(){
			return newFolder;
		}
	}
	
	/** this class create the wizard to create a new project in Perfomance Test**/
	protected class LocationPageNewPerformanceTestProjectWizard extends NewPerformanceTestProjectWizard{
		
		protected LocationPageNewPerformanceTestProjectWizard(){
			super();
		}
		
		/**
		 * A default location is passed as null to createTestProject, otherwise the path chosen on
		 * the project page; any exception is printed and false keeps this wizard open.
		 */
		public boolean performFinish(){
		try{
			String projectName=projectPage.getProjectName();
	        IPath defaultLocation = null;
	        if (projectPage.useDefaults()) {
	            defaultLocation = null;
	        } else {
	            defaultLocation = projectPage.getLocationPath();
	        }
			IProject newProject = ProjectCreator.createTestProject(projectName, defaultLocation, null);
			if (newProject != null) {
				// Refreshing first makes the new project appear in the tree so it can be selected
				// and focused.
				RecordFileSelectionPage.this.tree.refresh();
				RecordFileSelectionPage.this.tree.setSelection(new StructuredSelection(newProject), true);
				RecordFileSelectionPage.this.tree.getTree().setFocus();
			}
		}catch(Exception exc){
			exc.printStackTrace();
			return false;
		}
		return true;
		}	
		
	}
}
