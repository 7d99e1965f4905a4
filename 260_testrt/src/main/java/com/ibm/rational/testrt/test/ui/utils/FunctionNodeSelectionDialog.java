/*
 * Modal, resizable dialog that wraps a FunctionNodeSelector over the given functions, with the
 * given one preselected, and reports the choice through getIFunction. Each selection change copies
 * the selector's selection into currentNode and revalidates. An empty selection sets an error
 * status, which StatusDialog shows and uses to disable OK; a selection restores an OK status. A
 * double-click confirms only while the status is OK, and confirming first makes the selector
 * register its current filter.
 */
package com.ibm.rational.testrt.test.ui.utils;

import java.util.List;

import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class FunctionNodeSelectionDialog extends StatusDialog implements ISelectionChangedListener, IDoubleClickListener
{
	private FunctionNodeSelector functionSelector;
	private List<IFunction> nodes;
	private IFunction currentNode;
	
	public FunctionNodeSelectionDialog( List<IFunction> _nodes, IFunction node, Shell parent)
	{
		super( parent);
		nodes = _nodes;
		currentNode = node;
	}
	
	public IFunction getIFunction() 
	{
	    return currentNode; 
	}
	
	protected Control createDialogArea( Composite parent)
	{
		Composite c = (Composite) super.createDialogArea( parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp( c, HelpContextIds.DLG_FUNCTION_SELECTION);
		
		Label lbl = new Label( c, SWT.NONE);
		lbl.setText( UMSG.FNSD_DialogMessage);
		
		functionSelector = new FunctionNodeSelector( c);
		functionSelector.setLayoutData( new GridData( GridData.FILL_BOTH));
		functionSelector.setModel( nodes, currentNode);
		functionSelector.addSelectionChangedListener( this);
		functionSelector.addDoubleClickListener( this);
		return c;
	}

	protected Control createContents( Composite parent)
	{
		Control c = super.createContents( parent);
		getShell().setText( UMSG.FNSD_DialogTitle);
		// Must follow super.createContents: the selector is built in createDialogArea during that
		// call, and the status area it updates exists only afterwards.
		validate();
		return c;
	}
	
	protected int getShellStyle()
	{
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}
	
	public void selectionChanged( SelectionChangedEvent event) 
	{
		// Clearing the selection sets currentNode to null, so getIFunction can return null.
		currentNode = functionSelector.getSelection();
		validate();
	}
	
	private void validate()
	{
		if ( functionSelector.getSelection() == null)
		{
			IStatus s = new Status( IStatus.ERROR, "com.ibm.rational.testrt.test.ui", UMSG.FNSD_MissedSelectionMessage);
			updateStatus( s);
			return;
		}	
		updateStatus( new Status( Status.OK, "com.ibm.rational.testrt.test.ui", null));
	}
	
	public void doubleClick(DoubleClickEvent event) 
	{
		if ( getStatus().getSeverity() == Status.OK)
		{
			okPressed();
		}
	}
	
	// Register filter on OK
	protected void okPressed()
	{
		// Runs before super.okPressed, which closes the dialog, so the selector's widgets still
		// exist.
		functionSelector.registerFilter();
		super.okPressed();
	}
}
