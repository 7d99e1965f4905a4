/*
 * Opens the workspace file behind a selected test execution result in one given editor.
 * selectionChanged stores the execution result of the first selected element, and run later reads
 * that field, so a matching selection must arrive before run does anything.
 */
package com.ibm.rational.testrealtime.test.run.results;

import com.ibm.rational.testrealtime.jni.TestRTJniPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.navigator.IExecutionResultProxyNode;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.FileEditorInput;

public class OpenReportAction implements IObjectActionDelegate {

	/**
	 * Set only by selectionChanged; while it is null, run does nothing.
	 */
	private TPFExecutionResult result;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}

	public void run(IAction action) {
		if (result != null) {
			try {
				// Maps the result's EMF resource to its workspace file, which becomes the editor
				// input.
				IFile executionFile = EMFUtil.getWorkspaceFile( result.eResource());
				// Matching on both editor id and input reuses an editor already open on this file,
				// and true activates it.
				TestRTJniPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().
					openEditor( new FileEditorInput( executionFile), "com.bravoria.tsp.xttsp.ui.editors.XtTspQtViewer", true,
						IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			} catch (Exception e) {
				// Any exception from the lookup or the opening lands here, and its message is
				// bound into the report error text.
				MessageDialog.openError(Display.getDefault().getActiveShell(),
							WSNTSMSG.ERROR,
							WSNTSMSG.bind(WSNTSMSG.UNABLE_OPEN_REPORT,
							new Object[]{e.getMessage()}));
				return;
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			// Only the first element counts, so a multi-selection opens just one report.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof IExecutionResultProxyNode) {
				result = ((IExecutionResultProxyNode) obj).getExecutionResult();
			}
		}
	}

}
