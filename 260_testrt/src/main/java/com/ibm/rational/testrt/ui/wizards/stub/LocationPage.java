/*
 * Location page for a new stub file: it extends the shared location page, adds a help context, and
 * turns the chosen folder and name into the IFile that the wizard later creates. validate resets
 * the file on each run, so getFile returns null unless the last check passed.
 */
package com.ibm.rational.testrt.ui.wizards.stub;

import com.ibm.rational.testrt.ui.wizards.CommonLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class LocationPage extends CommonLocationPage
{	
	private IFile the_file;

	
	public IFile getFile(){return the_file;}

	public LocationPage(final String pageName, final IStructuredSelection selection) {
		super(pageName,selection);
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.testrt.test.ui.wuwb0030");//$NON-NLS-1$
	}
	
	@Override
	protected boolean validate() {
		IContainer container = getFolder();
		the_file = null;
		boolean result;
		// Checks in order that a container is chosen, the name is non-empty and the .stub file
		// does not exist yet; the first check that fails sets its error message.
		if (container != null) {
			String name = getFileName();
			if (name != null && name.length() != 0) {
				String ext = ".stub"; //$NON-NLS-1$
				// Example: "foo" becomes "foo.stub", while "foo.stub" stays unchanged.
				if (! name.endsWith(ext)) {
					name += ext;
				}
				IFile file;
				if (container instanceof IFolder) {
					IFolder folder = (IFolder) container;
					file = folder.getFile(name);
				}
				else if (container instanceof IProject) {
					IProject project = (IProject) container;
					file = project.getFile(name);
				}
				else {
					// Only folders and projects can hold the file; any other container type ends
					// in an Error rather than a validation message.
					throw new Error("Unhandled container: "+container); //$NON-NLS-1$
				}
				if (file != null && file.exists()) {
					setErrorMessage(WIZARDMSG.FILENAMEEXISTSERRORMESSAGE);
					result = false;
				}
				else {
					the_file = file;
					setErrorMessage(null);
					result = true;
				}
			}
			else {
				setErrorMessage(WIZARDMSG.EMPTYFILENAMEERRORMESSAGE);
				result = false;
			}
		}
		else {
			setErrorMessage(WIZARDMSG.FOLDERSELECTIONERRORMESSAGE);
			result = false;
		}
	    return result;
	}
}
