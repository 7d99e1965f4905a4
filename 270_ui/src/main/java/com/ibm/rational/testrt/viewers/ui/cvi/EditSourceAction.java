/*
 * Opens the source file of a coverage node in an Eclipse editor and selects the node's line. run
 * asks ApiRik for the current node's directory, file name and line; the static edit method can
 * also be called directly with an absolute path and a line number. Opening runs under a busy
 * cursor, and a file that cannot be opened is logged and reported in an error dialog.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;

public class EditSourceAction extends Action
{
	private CVIViewer cov_viewer;
	
	public EditSourceAction(CVIViewer cv)
	{
		super(MSG.ESA_Label);
		setToolTipText(MSG.ESA_TooltipText);
		setImageDescriptor(CIMG.GetImageDescriptor("obj16/c_file_obj.gif"));
		cov_viewer = cv;
	}
	
	public void run()
	{
		ApiRik api = cov_viewer.getApiRik();
		
		int node_id = cov_viewer.getApiRikCurrentNodeId();
		
		// The directory and file name from ApiRik are joined by plain concatenation, with no
		// separator added.
		String FileName = api.ApiRikGetPathOfNode(node_id);
		String TmpString = api.ApiRikGetFileOfNode(node_id);
		int line = api.ApiRikGetLineNode(node_id);
		FileName += TmpString;
		edit(FileName, line);
	}
	
	public static void edit(final String abs_file_name, final int line)
	{
		BusyIndicator.showWhile(Display.getDefault(), new Runnable()
		{
			public void run()
			{
				edit_0(abs_file_name, line);
			}
		});
	}
	
	private static void edit_0(final String abs_file_name, final int line)
	{
		// Opens the file from the local file system by absolute path, so it need not belong to the
		// workspace.
		IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(abs_file_name));
		IEditorPart part = null;
		IWorkbenchWindow window = TestRTViewerActivator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		try
		{
			part = IDE.openEditorOnFileStore(window.getActivePage(), fileStore);
			// Line numbers are 1-based, so 0 or less opens the file without a selection, and only
			// a TextEditor gets its line selected.
			if(line >= 1 && part instanceof TextEditor)
			{
				TextEditor t = (TextEditor)part;
				{
						try {
							int offset = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineOffset(line -1);
							int length = t.getDocumentProvider().getDocument(t.getEditorInput()).getLineLength(line -1);
							t.selectAndReveal(offset,length);
						} catch (BadLocationException e) {
							// don't care
						}
				}
			}
		}
		catch(PartInitException x)
		{
			Log.log(Log.TSVU0004E_UNABLE_TO_OPEN_EDITOR, x);
			MessageDialog.openError(window.getShell(), MSG.ESA_FailedToOpenTitle, MSG.ESA_FailedToOpenMessage);
		}
	}
}
