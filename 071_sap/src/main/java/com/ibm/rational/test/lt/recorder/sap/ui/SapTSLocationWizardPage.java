/*
 * Test-suite location page for the SAP recording wizard that derives the recording model path from
 * the chosen test-suite file and guards against overwriting existing files. getNextPage uses the
 * static recordFileExists to ask for confirmation when either target file exists, and keeps the
 * wizard on this page if the user refuses. When the wizard started from an existing recording, the
 * page offers no next page.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;
import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

/**
 * The wizard page that allows the user to choose the location for
 * the configuration file and the test suite file.
 *
 */
public class SapTSLocationWizardPage extends TestsuiteLocationWizardPage{

	/**
	 * @param aRecorderWizard
	 */
	public SapTSLocationWizardPage(IGenericRecorderWizard aRecorderWizard) {
		super(aRecorderWizard);
		setImageDescriptor(SapRecorderPageProvider.img);
	}

	/**
	 * Overrides attempt to satisfy target environment recorder requests for key values which we override.
	 */
	public String getRecorderData(String aKey) {
		// Example: /P/t/Test.testsuite yields /P/t/Test.recmodel; a path with no dot, or whose
		// last dot is its first character, falls through to the base class, as do exceptions,
		// which are printed.
		try{
			if("keyWizardPath".equals(aKey)){
				String recFileName = getFilePath();
				if(recFileName!=null){
	    			int pos = recFileName.lastIndexOf('.');
	    			if(pos > 0 ){
	    				return recFileName.substring(0, pos) + ".recmodel";
	    			}
				};
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.getRecorderData(aKey);
	}
	
	private boolean isExistingrecording() {
		IWizardPage startingPage = getWizard().getStartingPage();
		// True only when the starting page is the generic new-recording page and it reports that
		// no new recording is being made.
		if(startingPage instanceof NewRecordingWizardPage){
			NewRecordingWizardPage newRecordingWizardPage = (NewRecordingWizardPage) startingPage;
			if(!newRecordingWizardPage.isNewRecording())
				return true;
		}
		return false;
	}
	public boolean canFlipToNextPage() {
		// Calls super.getNextPage rather than the override, so checking whether the page can
		// advance never opens the overwrite dialog.
		if(isPageComplete())
			if(isExistingrecording())
				return false;
			else if(super.getNextPage() !=null)
				return true;
			else
				return false;
		return false;
	}
	@Override
	/**
	 * overriding to stay on the current page when the user declines to overwrite existing files
	 */
	public IWizardPage getNextPage() {
		if(isExistingrecording()) return null;
		// Returning the current page keeps the wizard here when the user declines to overwrite.
		if (!recordFileExists(getRecorderData("keyWizardPath"), getRecorderData("keyTestgenPath")))
			return getContainer().getCurrentPage();
		return super.getNextPage();
	}

	protected class MyNewFolderWizard extends BasicNewFolderResourceWizard{
		private IResource newFolder = null;
		@Override
		protected void selectAndReveal(IResource newResource) {
			// Keeps the created folder so the caller can read it through getNewResource; it stays
			// null until a folder is created.
			newFolder = newResource;
			super.selectAndReveal(newResource);
		}
		public IResource getNewResource(){
			return this.newFolder;
		}
	};
	
	public String getContextHelpID() {
		return "com.ibm.rational.test.lt.recorder.sap.srtw0010"; //$NON-NLS-1$
	}
	public static boolean recordFileExists(String recFileName, String tsFileName)
	{
		// Returns true when either name is null, when neither file exists, or when the user
		// confirms the overwrite; it returns false only when the user declines.
		if(recFileName != null && tsFileName !=null){			
			IFile tsfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tsFileName));
			IFile recfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recFileName));
			if(recfile.exists() || tsfile.exists()){
				return MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
					RecorderMessages.SapRecorderWizard_CreateNewTestTitle,
					RecorderMessages.SapRecorderWizard_FileExistsError);
			}	
		}
		return true;
	}
}
