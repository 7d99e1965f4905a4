/*
 * Eclipse object-contribution action that tracks which test suite is selected. selectionChanged
 * takes the first element of the structured selection. If that element is a workspace file, it
 * converts it into a model object with RmtHTNConverter, then keeps the result in the selected
 * field as an ITestSuite. getSelection reads the active window's selection on its own, apart from
 * that callback.
 */
package com.ibm.rational.test.mt.ui.actions;

import com.ibm.rational.test.mt.execution.ExecutionPlugin;
import com.ibm.rational.test.mt.navigator.RmtHTNConverter;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class MtRunAction implements IObjectActionDelegate,IActionDelegate
{

	/**
	 * Suite resolved by the latest selectionChanged call; null when the selection is null.
	 */
	ITestSuite selected = null;
	public MtRunAction()
	{
		
	}

	public void setActivePart(IAction action, IWorkbenchPart part)
	{
		System.out.println("+++setActivePart: "+action);
		// Enables the action each time a part becomes active, whatever is selected.
		action.setEnabled(true);
	}

	public void run(IAction action)
	{
		System.out.println("+++ run: "+action);

	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		System.out.println("+++ selectionChanged: "+selection);
		if (selection != null) {
			Object selectedObject = ((IStructuredSelection) selection).getFirstElement();
			if (selectedObject instanceof IFile) {
				RmtHTNConverter converter = new RmtHTNConverter();
				// The file is replaced by the object the converter loads from it, so the cast
				// below sees that object, not the IFile.
				selectedObject = converter.getObjectFromResource((IFile)selectedObject);
			}
			selected = (ITestSuite)selectedObject;
		}
		else selected = null;
	       System.out.println("+++ selectedFile: "+selected);
		
		// The null check lets this be called without an action; the action is enabled whether or
		// not a suite was found.
		if (action != null) action.setEnabled(true);
	}

	@SuppressWarnings("restriction")
	protected IStructuredSelection getSelection() {
		// Gets the selection through the plugin's workbench, not from selectionChanged; returns
		// null when there is no active window or the selection is not structured.
		IWorkbenchWindow window = ExecutionPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			ISelection selection = window.getSelectionService().getSelection();
			if (selection instanceof IStructuredSelection) {
				return (IStructuredSelection) selection;
			}
		}
		return null;
	}


}
