/*
 * Opens a source file in an editor and can select one line in it. selectionChanged, or the setFile
 * and setLine setters, store a workspace path and a 1-based line number. run maps the path to a
 * file system path with ModelAccess, checks that the file exists, opens it through the local file
 * store and, when the editor is a TextEditor, selects that whole line. A line of -1 means the file
 * opens with no navigation.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import java.io.File;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;

public class OpenSourceFileAction extends ActionDelegate {
	
	/**
	 * Portable path; null until a selection or setFile supplies one, and run does nothing while it
	 * is null.
	 */
	String filePath;
	/**
	 * 1-based line to select, or -1 for none.
	 */
	int line = -1;
	
	public OpenSourceFileAction() {
	}
	
	public void run(IAction action)
	{
		if(filePath == null)
			return;
		
		// Converts the stored path to a path on disk, used both for the existence check and for
		// the file store.
		String file = ModelAccess.getFileSystemPath(filePath);
		
		// Check for the existence of the file
		File f = new File(file);
		if (!f.exists()) {
			Log.log(Log.TSUI0022E_CANNOT_OPEN_FILE, new Object[] {file});
			return;
		}
		
		// Open and navigate in the file
		try {
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(file));
			IEditorPart part = null;
			
			// Opens by file system location rather than as a workspace resource, so the editor is
			// chosen for the store.
			part = IDE.openEditorOnFileStore(TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(), fileStore);
		  
			if (part instanceof TextEditor && line != -1) {
				TextEditor t = (TextEditor)part;
				int offset = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineOffset(line-1);
				int lenght = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineLength(line-1);
				t.selectAndReveal(offset, lenght);
			}
		} catch (PartInitException e) {
			TestRTUiPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", e.getLocalizedMessage(), e));
		} catch (BadLocationException e) {
			TestRTUiPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", e.getLocalizedMessage(), e));
		}
		
		super.run(action);
	}
	
	public void setFile(String filePath) {
		this.filePath = filePath;
	}

	public void setLine(int line) {
		this.line = line;
	}
	
	/**
	 * An IFile sets the path and clears the line; a C element sets its path and, when it has a source range, also
	 * its start line.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if (obj instanceof IFile) {
				IFile file = (IFile)obj;
				setFile(file.getFullPath().toPortableString());
				setLine(-1);
			} else if (obj instanceof ICElement) {
				ICElement element = (ICElement) obj;
				setFile(element.getPath().toPortableString());
				// An element that is not a source reference, or whose range lookup fails, keeps
				// the line value from the previous selection.
				if (element instanceof ISourceReference) {
					try {
						setLine(((ISourceReference)element).getSourceRange().getStartLine());
					} catch (CModelException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
		}
	}
}
