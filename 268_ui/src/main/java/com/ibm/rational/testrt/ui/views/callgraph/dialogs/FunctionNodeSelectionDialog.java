/*
 * Modal, resizable dialog that lets the user pick one function node from a filterable list. The
 * constructor stores the candidate list and the preselected node, and createDialogArea builds the
 * selector from them and registers the dialog for its selection and double-click events. Each
 * selection change copies the selector's choice into currentNode and revalidates, which sets an
 * error status, disabling OK, while nothing is selected. Accepting saves the current filter into
 * the selector's history before closing, and getFunctionNode then returns the final choice.
 */
package com.ibm.rational.testrt.ui.views.callgraph.dialogs;

import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;

import java.util.List;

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

public class FunctionNodeSelectionDialog
	extends StatusDialog
	implements ISelectionChangedListener,
	           IDoubleClickListener
{

	private FunctionNodeSelector functionSelector;
	private List<FunctionNode> nodes;
	private FunctionNode currentNode;

	public FunctionNodeSelectionDialog(List<FunctionNode> _nodes, FunctionNode node, Shell parent) {
		super(parent);
		this.nodes = _nodes;
		this.currentNode = node;
	}

	public FunctionNode getFunctionNode() {
		return currentNode;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, HelpContextIds.DLG_FUNCTION_SELECTION);
		
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.FNSD_DialogMessage);
		
		functionSelector = new FunctionNodeSelector(c);
		functionSelector.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		functionSelector.setModel(nodes, currentNode);
		functionSelector.addSelectionChangedListener(this);
		functionSelector.addDoubleClickListener(this);
		return c;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(MSG.FNSD_DialogTitle);
		// Validation runs only here, after the base class has created the button bar, so the
		// initial status can set the OK button's state.
		validate();
		return c;
	}

	protected int getShellStyle() {
		return SWT.TITLE | SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The selector listens on the same table and was registered first, so its own selection is
		// already updated when this runs.
		currentNode = functionSelector.getSelection();
		validate();
	}

	private void validate() {
		if (functionSelector.getSelection() == null) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph", MSG.FNSD_MissedSelectionMessage);
			updateStatus(s);
			return;
		}
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.ui.views.callgraph", null));
	}

	public void doubleClick(DoubleClickEvent event) {
		// A double-click accepts the dialog only when the status severity is OK.
		if (getStatus().getSeverity()==IStatus.OK) {
			okPressed();
		}
	}

	protected void okPressed() {
		// The filter is recorded before the base class closes the dialog, while the filter combo
		// still exists.
		functionSelector.registerFilter();
		super.okPressed();
	}

}
