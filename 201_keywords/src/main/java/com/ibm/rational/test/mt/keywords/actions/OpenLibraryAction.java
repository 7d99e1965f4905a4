/*
 * Lets the user pick a .kwl library file and shows it in the keyword library view. In RFT view
 * mode the folder and project come from the view's current project. In any other mode the first
 * open workspace project is used. The file dialog starts in the Libraries subfolder of that
 * folder, and an error box is shown when no folder is known.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.core.util.FileSelectionDialog;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class OpenLibraryAction extends BaseKeywordViewAction {

	public OpenLibraryAction(KeywordLibraryView theView) {
		super(theView);
		setText(Message.fmt("openlibraryaction.text"));
	}

	public void run() {
		
		String folderName = null;
		IProject openProject = null;
		// In RFT mode the folder comes from the view's static current-project fields, not from the
		// workspace.
		if(KeywordLibraryView.getKeywordViewMode() == KeywordLibraryView.KEYWORD_VIEW_MODE_RFT) {
			folderName = KeywordLibraryView.currentProjectPath;
			openProject = KeywordLibraryView.currentProject;
		} else {
		// Find open project
		openProject = getOpenProject();
		if(openProject != null)
			folderName = openProject.getLocation().toOSString();
		}
		
		if(folderName != null) {
			String libraryDir = folderName + File.separator + "Libraries";
			String fileTypes[] = {"kwl"};
			FileSelectionDialog dlg = new FileSelectionDialog(Activator.getShell(), libraryDir, fileTypes);
			if (dlg.open() != Window.OK) {
				return;
			}
			String fileName = dlg.getFileName();
			// A null or empty file name after OK opens nothing.
			if(fileName != null && !fileName.equals("")) {
				String libraryName = fileName;
				// The project, its folder and the chosen file name are passed separately to the
				// view.
				KeywordLibraryView.displayLibrary(openProject, folderName, libraryName);
			}
			
		} else {
			MessageBox msgBox = new MessageBox(Activator.getShell(), SWT.ICON_ERROR | SWT.OK | SWT.CANCEL );
			msgBox.setMessage(Message.fmt("openlibraryaction.open_library_error"));
			msgBox.setText(Message.fmt("messagedialog.error_title"));
			msgBox.open();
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
