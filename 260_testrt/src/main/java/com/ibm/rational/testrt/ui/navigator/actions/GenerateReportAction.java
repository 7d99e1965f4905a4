/*
 * Keeps the latest structured selection it receives; other selection kinds leave the stored one
 * unchanged. When run, it does only what ActionDelegate.run does.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class GenerateReportAction extends ActionDelegate
	{
	IStructuredSelection selection;
	
	@Override
	public void run(IAction action)
		{
		super.run(action);
		}

	public void selectionChanged(@SuppressWarnings("unused") IAction action, ISelection selection)
		{
		if (selection instanceof IStructuredSelection)
			{
			IStructuredSelection _selection	= (IStructuredSelection) selection;
			this.selection					= _selection;
			}
		}
	}
