/*
 * Opens test result files in the coverage viewer editor. When the action runs on a selected file
 * that ModelAccess classifies as test results, openReport extracts that archive into the TestRT
 * temp directory and opens each extracted .xtp file in the viewer. run reads the selection that
 * selectionChanged stored, so selectionChanged must have been called first. openCoverageReport
 * instead opens the given workspace file itself in the same editor.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class OpenReportAction extends ActionDelegate
{
	/**
	 * Holds the last structured selection; a selection of any other kind leaves the previous value
	 * in place.
	 */
	IStructuredSelection selection;
	
	public OpenReportAction() {}
	
	public void run(IAction action)
	{
		// Only the first selected element is checked; any further elements are ignored.
		if (selection.getFirstElement() instanceof IFile) {
			IFile file = (IFile) selection.getFirstElement();
			if (ModelAccess.getResourceType(file) == ModelAccess.TestResourceType.TestResults) {
				IFile run_file = file;
				openReport(run_file);		
			}
		}
		super.run(action);
	}
	
		
	public static void openCoverageReport(IFile run_file) {
		try {
			// Open report viewer
			IWorkbenchPage ap = TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// MATCH_INPUT | MATCH_ID brings forward a coverage editor already open on this same
			// file instead of opening a second one.
			ap.openEditor(new FileEditorInput(run_file), "com.ibm.rational.testrt.viewers.ui.editors.CoverageViewer", true, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
		} catch (PartInitException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	public static void openReport(IFile run_file) {
		String tmpdir = TestRT.getTempDir();
		try
		{
			// Returns the paths of the extracted files; an extraction failure goes to the
			// IOException handler below, which logs the source path and the target directory.
			List<String> files = RunUtils.extractFromZippedFile(run_file, new Path(tmpdir));
				
			// Open report viewer
			for (String file : files) {
				// Other extracted files are skipped; each .xtp gets its own editor, and a failure
				// to open one is logged without stopping the rest.
				if (!file.endsWith(".xtp")) continue;
								
				IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(file));
					 
					try {
					  IDE.openEditor(TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(), fileStore.toURI(), "com.ibm.rational.testrt.viewers.ui.editors.CoverageViewer", true);
					} catch (PartInitException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
			}
		}
		catch (IOException e)
		{
			Log.log(Log.TSUI0029E_UNABLE_TO_EXTRACT_RESULTSFILE, e, new Object[] { run_file.getFullPath().toPortableString(), tmpdir } );
		}
	}
		
	
	public void selectionChanged(IAction action, ISelection _selection) {
		if(_selection instanceof IStructuredSelection) {
			selection = (IStructuredSelection)_selection;
		}
	}
}
