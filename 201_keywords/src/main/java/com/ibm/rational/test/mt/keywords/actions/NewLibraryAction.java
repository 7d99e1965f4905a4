/*
 * Creates a new keyword library file from a dialog's name and description. The dialog reopens
 * while the chosen file already exists in the Libraries folder of the first open workspace
 * project, and Cancel ends the loop. On OK a new model document gets the display name and
 * description, is saved to the dialog's full path and is shown in the keyword library view.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.ui.NewLibraryDialog;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class NewLibraryAction extends BaseKeywordViewAction {

	public NewLibraryAction(KeywordLibraryView theView) {
		super(theView);
		setText(Message.fmt("newlibraryaction.text")); //$NON-NLS-1$
		setImageDescriptor(MtUIImages.MT_NEW_LIBRARY_ICON);
	}
	
	public void run() {
		
		NewLibraryDialog dlg = new NewLibraryDialog(Activator.getShell());
		String fileName = null;
		String libraryName = null;
		int status = 0;
		boolean fileExists = false;
		IProject proj = null;
		
		// With no open project, fileExists stays false and libraryName stays null, so the loop
		// ends after one OK.
		do {
			status = dlg.open();
			if (status == Window.OK) {
				fileName = dlg.getDisplayName();
				// Example: a name of MyLib is checked as MyLib.kwl, while MyLib.kwl is left as it
				// is.
				if(! fileName.endsWith(".kwl")) {
					fileName = fileName + ".kwl";
				}
	    		proj = NewLibraryAction.getOpenProject();
	    		if(proj !=null) {
	    			libraryName = proj.getLocation().toOSString() + File.separator + "Libraries"
	    				+ File.separator + fileName;
					fileExists = (new File(libraryName)).exists();
	    		} 
	    		
	    		if(fileExists) {
					// The answer from this box is not read, so OK and Cancel both lead back to the
					// name dialog.
					MessageBox msgBox = new MessageBox(Activator.getShell(), SWT.ICON_ERROR | SWT.OK | SWT.CANCEL );
					msgBox.setMessage(Message.fmt("newlibraryaction.lib_exist_error"));
					msgBox.setText(Message.fmt("messagedialog.error_title"));
					msgBox.open();
	    		}
			} 
		} while(status==Window.OK && fileExists);
		
	
		if (status == Window.OK) {
			MTModel model = new MTModel();
			IModelDocument doc = model.newDocument(dlg.getDisplayName());
			doc.setLibraryDisplayName(dlg.getDisplayName());
			doc.setLibraryDescription(dlg.getDescription());
			try {
				// The file is written to the dialog's full path, while the view is given
				// libraryName, which is built from the project location.
				doc.saveAs(dlg.getFullPath());		
				KeywordLibraryView.displayLibrary(proj, libraryName);
			} catch (Exception e) {
				MessageBox msgBox = new MessageBox(Activator.getShell(), SWT.ICON_ERROR | SWT.OK);
				msgBox.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
				msgBox.setText(Message.fmt("messagedialog.error_title"));
				msgBox.open();
			}
		}
	}

	/**
	 * Returns the first open project in workspace order, or null when there are no projects or all
	 * are closed.
	 */
	public static IProject getOpenProject() {
		IProject[]	projects	=	ResourcesPlugin.getWorkspace().getRoot().getProjects();
		if	(projects	!=	null && projects.length>0)	{
			for	(int	i=0;i<projects.length;i++)	{
				if	(projects[i].isOpen())	{
					return projects[i];
				}
			}
		}
		return null;
	}

}
