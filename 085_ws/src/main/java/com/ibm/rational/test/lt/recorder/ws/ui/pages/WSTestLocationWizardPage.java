/*
 * Wizard page for choosing where a test is stored, limited to files inside Java projects.
 * isPageComplete adds a Java-nature check to the inherited completeness test. validatePage relaxes
 * the inherited validation so a path with spaces but none of the reserved characters is accepted.
 * setFileName stores a default location under getPreferenceKey: the folder of the last saved path,
 * or else the selected resource's folder or the first workspace project.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;
import org.eclipse.ui.PlatformUI;

public class WSTestLocationWizardPage extends TestsuiteLocationWizardPage {

    /**
     * Constructor.
     */
    public WSTestLocationWizardPage() {
        // No wizard reference is passed to the superclass.
        super(null, true);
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
    	boolean isValid = super.isPageComplete();
    	if (isValid) {
    		String fileName = getSelectedFilePath();
    		// The first segment of the workspace path names the project whose nature is checked.
    		IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
    		IProject pjt = f.getProject();
    		try {
				if ( !pjt.hasNature("org.eclipse.jdt.core.javanature") ) { //$NON-NLS-1$
					setErrorMessage(Activator
							.getResourceString("WSTestSuiteLocationWizardPage.BAD_PROJECT_NATURE"));
					isValid = false;
				}
			} catch (CoreException e) {
				// hasNature throws for a closed or missing project, which marks the page
				// incomplete without setting a message.
				isValid = false;
			}
    	}
    	return isValid;
    }
    
    protected String getPreferenceKey () {
    	return "PREF_KEY"; //$NON-NLS-1$
    }
    
    public void setFileName (String filename) {
    	// A stored /Proj/tests/old.testsuite becomes /Proj/tests, so a filename of new is stored
    	// as /Proj/tests/new. An empty entry falls through to the defaults below.
    	String lastFullName = UiPlugin.getDefault().getPreferenceStore().getString(getPreferenceKey());
    	IPath path = new Path(lastFullName).removeLastSegments(1);
    	if (path == null || path.toString().length() == 0) {
    		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    		// With no projects in the workspace, nothing is stored.
    		if (projects.length <= 0) return;
    		path = projects[0].getFullPath();
    		ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
            if (sel instanceof IStructuredSelection) {
                Object element = ((IStructuredSelection) sel).getFirstElement();
                if (element instanceof IAdaptable) {
                    IResource res = ((IAdaptable) element).getAdapter(IResource.class);
                    if (res != null) {
                    	path = res.getFullPath();
                    	// A selected file contributes its parent folder, and a folder or project
                    	// is used as is.
                    	if (res instanceof IFile) path = path.removeLastSegments(1);
                    }
                }
            }
    	}
        path = path.append(filename);
        UiPlugin.getDefault().getPreferenceStore().setValue(getPreferenceKey(), path.toPortableString());
    }
    
    protected boolean validatePage(boolean updateMessage) {
		boolean v = super.validatePage(updateMessage);

		if (!v) {
			// white spaces can be used in test name
			if (getSelectedContainer() == null)
				v = false;
			// Runs only after the inherited check fails. The path is accepted when it holds a
			// space and no reserved character, and any inherited messages are cleared.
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
	 * and /P/a#b c do not.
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
