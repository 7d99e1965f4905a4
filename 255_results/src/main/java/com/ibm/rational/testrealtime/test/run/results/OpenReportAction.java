/*
 * Opens, from a pop-up action on a selected execution result, the report file that the result's
 * execution file refers to. selectionChanged stores the execution result of the first selected
 * element in the result field. run later reads that field, resolves the result's workspace file,
 * asks ExecutionHistoryTool for a report file name and opens it in an editor. So run does nothing
 * until a matching selection has been seen.
 */
package com.ibm.rational.testrealtime.test.run.results;

import com.ibm.rational.testrealtime.jni.TestRTJniPlugin;

import java.io.File;
import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.navigator.IExecutionResultProxyNode;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class OpenReportAction implements IObjectActionDelegate {

	/**
	 * Null until a proxy node is selected; selections of any other kind leave the earlier value in
	 * place.
	 */
	private TPFExecutionResult result;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		if (result!=null) {
			try {
				IFile executionFile = EMFUtil.getWorkspaceFile(result.eResource());
				ExecutionHistoryTool tool = new ExecutionHistoryTool();
				String fname = tool.getXtpFileContainsIntoExectionFile(executionFile);
				// A null name means no report was found, so the action ends without showing any
				// dialog.
				if (fname == null) {
					return;
				}
				IWorkbench wb = TestRTJniPlugin.getDefault().getWorkbench();
				IEditorDescriptor ed = wb.getEditorRegistry().getDefaultEditor(fname);
				// No editor is registered for this file name, so the editor registered for names
				// ending in .txt is used instead.
				if (ed == null) {
					ed = wb.getEditorRegistry().getDefaultEditor("foo.txt"); //$NON-NLS-1$
				}
				// The report is opened through its file-system URI rather than as a workspace
				// resource.
				URI uriobj = new File(fname).toURI();
				// The final true activates the new editor.
				IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), uriobj, ed.getId(), true);
			} catch (Exception e) {
				// Any failure is shown to the user as an error dialog with the exception message.
				MessageDialog.openError(Display.getDefault().getActiveShell(), WSNTSMSG.ERROR, WSNTSMSG.bind(WSNTSMSG.UNABLE_OPEN_REPORT, new Object[] {e.getMessage()}));
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if ( selection instanceof IStructuredSelection) {
			// With several elements selected, only the first one is used.
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if ( obj instanceof IExecutionResultProxyNode ) {
				this.result = ((IExecutionResultProxyNode)obj).getExecutionResult();
			}
		}		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {		
	}
}
