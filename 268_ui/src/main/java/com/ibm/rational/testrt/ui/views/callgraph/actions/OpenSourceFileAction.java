/*
 * Opens a source file in an editor and can highlight a line or a character range. Callers set the
 * file with setFile or by selecting an IFile, and either a 1-based line or an offset and length.
 * run maps the path to the file system, checks that the file exists and opens it. When the editor
 * is a TextEditor, run selects and reveals the range.
 */
package com.ibm.rational.testrt.ui.views.callgraph.actions;

import com.ibm.rational.testrt.ui.views.callgraph.CallGraphPlugin;
import com.ibm.rational.testrt.ui.views.callgraph.Log;

import java.io.File;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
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

  private String filePath;
  /**
   * line starts at -1, so unless setLine gives a positive value, run uses offset and lenght
   * exactly as they were set.
   */
  private int line = -1, offset, lenght;
  
  /**
   * Uses the disk location of a workspace member found at this path; when there is none, the
   * string itself is converted as a file-system path.
   */
  public static String getFileSystemPath(String location) {
    IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(location);
    if (res != null) {
      return res.getLocation().toOSString();
    }
    return new Path(location).toOSString();
  }
  
  public void run(IAction action) {
    if (filePath == null) {
      return;
    }
    String file = getFileSystemPath(filePath);
    File f = new File(file);
    // A missing file is logged with its resolved path, and run ends without opening an editor.
    if (!f.exists()) {
      Log.log(Log.TSUI0002E_CANNOT_OPEN_FILE, new Object[] { file });
      return;
    }
    try {
      IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(file));
      IEditorPart part = null;
      part = IDE.openEditorOnFileStore( 
          CallGraphPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(), 
          fileStore );
      if (part instanceof TextEditor) {
        TextEditor t = (TextEditor) part;
        if (line > 0) {
          offset = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineOffset(line - 1);
          lenght = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineLength(line - 1);
        }
        // If no line and no range were set, offset and lenght are both 0, which just puts the
        // cursor at the start of the file.
        t.selectAndReveal(offset, lenght);
      }
    } catch (PartInitException e) {
      // Failures to open the editor or to find the line go to the plugin's own log as error
      // statuses.
      CallGraphPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph", e.getLocalizedMessage(), e)); //$NON-NLS-1$
    } catch (BadLocationException e) {
      CallGraphPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph", e.getLocalizedMessage(), e)); //$NON-NLS-1$
    }
    super.run(action);
  }

  public void setFile(String filePath) {
    this.filePath = filePath;
  }

  public void setLine(int line) {
    this.line = line;
  }
  
  public void setOffset(int offset) {
    this.offset = offset;
  }
  public void setLenght(int len) {
    this.lenght = len;
  }
  

  /**
   * Only an IFile as the first selected element sets the file, stored as its portable workspace
   * path for getFileSystemPath to resolve; other selections keep the previous file.
   */
  public void selectionChanged(IAction action, ISelection selection) {
    if (selection instanceof IStructuredSelection) {
      Object obj = ((IStructuredSelection) selection).getFirstElement();
      if (obj instanceof IFile) {
        IFile file = (IFile) obj;
        setFile(file.getFullPath().toPortableString());
      } else {
        boolean isCElement = obj instanceof ICElement;
      }
    }
  }

}
