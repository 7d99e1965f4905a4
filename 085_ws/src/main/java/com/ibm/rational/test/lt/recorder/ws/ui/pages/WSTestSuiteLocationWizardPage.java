/*
 * Wizard page for the location of a recorded test suite, limited to Java projects, that also
 * guards the step to the next page. getNextPage ends the wizard here when the starting page
 * reports an existing recording. Otherwise it asks before moving on if the test generation target
 * already exists. canFlipToNextPage checks the same conditions without showing that dialog.
 * getRecorderData derives the recording model file name from the selected path, and validation
 * accepts test names with spaces.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;

public class WSTestSuiteLocationWizardPage extends TestsuiteLocationWizardPage {

	/**
	 * Constructor with wizard reference
	 * 
	 * @param wizard
	 *            reference to the parent wizard
	 */
	public WSTestSuiteLocationWizardPage(IGenericRecorderWizard wizard) {
		super(wizard);
	}

	/**
	 * True only when the wizard starts with a NewRecordingWizardPage that reports no new
	 * recording. Any other starting page counts as a new recording.
	 */
	private boolean isExistingrecording() {
		IWizardPage startingPage = getWizard().getStartingPage();
		if (startingPage instanceof NewRecordingWizardPage) {
			NewRecordingWizardPage newRecordingWizardPage = (NewRecordingWizardPage) startingPage;
			if (!newRecordingWizardPage.isNewRecording()) {
				return true;
			}
		}
		return false;
	}

	public IWizardPage getNextPage() {
		if (isExistingrecording()) {
			// Returning null makes this the last page for an existing recording.
			return null;
		}

		// stay on this page if the user refuses to overwrite the existing file
		if (!recordFileExists(getRecorderData("keyTestgenPath"))) { //$NON-NLS-1$
			// recordFileExists returns false only when the user declines to overwrite.
			return this;
	    }
	    return super.getNextPage();
	}

	
	/**
	 * Retourne la valeur stockee par le wizard (pattern command)
	 * 
	 * @param key
	 *            cle de recherche
	 * @return la valeur associee a la cle
	 */
	public String getRecorderData(final String key) {

		// Swaps the text after the last dot, so /P/tests/t.testsuite gives /P/tests/t.recmodel.
		// Every other key is answered by the superclass.
		if ("keyWizardPath".equals(key)) { //$NON-NLS-1$
			String selected_path = this.getSelectedFilePath();

		
			if (selected_path == null) {
				return null;
			}

			// Calcul du filename specifique
			String recFileName = selected_path.substring(0, selected_path
					.lastIndexOf('.'))
					+ ".recmodel"; //$NON-NLS-1$
			return recFileName;
		}
		
		return super.getRecorderData(key);
		
	}

	/**
	 * Returns whether the caller may proceed. This is true for a null name or a file absent from
	 * the workspace, and otherwise it is the user's answer to an overwrite confirmation shown on
	 * the active shell.
	 */
	public static boolean recordFileExists(final String recFileName) {

		if (recFileName == null) {
			return true;
		}

		IFile recfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recFileName) );

		if (recfile.exists()) {

			return MessageDialog
					.openConfirm(
							Display.getDefault().getActiveShell(),
							UiPluginResourceBundle.RunTestGenWizard_TESTSUITE_EXISTS_TITLE,
							UiPluginResourceBundle.RunTestGenWizard_TESTSUITE_EXISTS);
		}

		return true;
	}
	
    public boolean canFlipToNextPage() {
    	if ( isPageComplete() ) {
    		if (isExistingrecording()) {
    			return false;
    		} else if (super.getNextPage() != null) {
    			return true;
    		} else {
    			return false;
    		}
        } else {
    		return false;
    	}
    }
	
    /**
	 * Returns the help ID for this page.
	 * 
	 * @return Help ID
	 */
	public String getContextHelpID() {
		return ContextIds.SELECT_PROJECT_AND_NAME;
	}
	
	public boolean isPageComplete(){
		// check that the selected project has the java nature
		boolean isValid = super.isPageComplete();
		if (isValid) {
			String fileName = getSelectedFilePath();
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
			IProject pjt = f.getProject();
			try {
				// A closed or missing project makes hasNature throw, which marks the page
				// incomplete with no message.
				if ( !pjt.hasNature("org.eclipse.jdt.core.javanature") ) { //$NON-NLS-1$
					setErrorMessage(Activator
							.getResourceString("WSTestSuiteLocationWizardPage.BAD_PROJECT_NATURE"));
					isValid = false;
				}
			} catch (CoreException e) {
				isValid = false;
			}
		}
		return isValid;
	}
	
	protected boolean validatePage(boolean updateMessage) {
		boolean v = super.validatePage(updateMessage);

		if (!v) {
			// white spaces can be used in test name
			if (getSelectedContainer() == null)
				v = false;
			// Overrides an inherited rejection when the path holds a space and no reserved
			// character, clearing the messages if asked.
			if (isCorrectExceptWhiteSpaces(getSelectedFilePath())) {
				v = true;
				if (updateMessage) {
					setMessage(null);
					setErrorMessage(null);
				}
			}
		}
		return v;
	}

	private final static char[] RESERVED_FILE_PATH_CHARS = { ';', '?', '@', '&', '=', '+', '$', ',', '<', '>', '#', '%',
			'"', '{', '}', '|', '^', '[', ']', '\'', '!', '*' };

	/**
	 * True only with no reserved character and at least one space: /P/my test passes, but /P/test
	 * and /P/a#b c fail.
	 */
	private boolean isCorrectExceptWhiteSpaces(String path) {
		if (path == null) {
			return false;
		}
		for (int i = 0; i < RESERVED_FILE_PATH_CHARS.length; ++i) {
			if (path.indexOf(RESERVED_FILE_PATH_CHARS[i]) != -1)
				return false;
		}
		if (path.indexOf(' ') != -1) {
			return true;
		}
		return false;
	}
	
}
