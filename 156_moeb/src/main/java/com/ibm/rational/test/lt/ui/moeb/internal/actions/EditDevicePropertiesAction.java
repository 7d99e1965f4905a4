/*
 * Opens a wizard to edit the properties of one selected device. The action is enabled only when
 * the structured selection holds exactly one element and that element is a Device. run opens
 * EditDevicePropertiesWizard in a WizardDialog on the active window's shell.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.EditDevicePropertiesWizard;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class EditDevicePropertiesAction extends Action 
implements IWorkbenchWindowActionDelegate, IViewActionDelegate {


	/**
	 * Set as the action id in the constructor.
	 */
	public static final String ID = "editDevicePropertiesActionId@Moeb"; //$NON-NLS-1$

	/**
	 * Last selection received by selectionChanged; run and checkSelection both read it.
	 */
	private ISelection selection;

	public EditDevicePropertiesAction()
	{
		setImageDescriptor(IMG.GetImageDescriptor("obj16/edit_field_16.gif")); //$NON-NLS-1$
		setText(MSG.EDPDEV_action_text);
		setId(ID);
		setEnabled(false);
	}


	public void updateEnabled()
	{
		setEnabled(checkSelection());
	}

	public void run(IAction action) { run();	}

	public void run() 
	{
		IStructuredSelection sel = (IStructuredSelection) selection;
		// Safe to cast only because checkSelection allowed exactly one element, a Device.
		Device device = (Device) sel.getFirstElement();
		
		EditDevicePropertiesWizard wizard = new EditDevicePropertiesWizard(device);

		// Create a dialog for this wizard
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dlg = new WizardDialog(s, wizard);

		// Open the wizard.
		dlg.open();
	}


	// ===========================================================================
	//
	// The selection must:
	//  - be an IStructuredSelection
	//  - contain precisely one Device instance
	//
	// ===========================================================================

	private boolean checkSelection() 
	{
		if (!(selection instanceof IStructuredSelection)) return false;
		IStructuredSelection sel = (IStructuredSelection) selection;
		
		int count = 0;
		
		Iterator<?> I = sel.iterator();
		while (I.hasNext())
		{
			Object o = I.next();
			// Unlike the delete action, any non-Device element disables: [Device, "x"] returns
			// false.
			if (!(o instanceof Device)) return false;
			// A second element disables at once, so two devices return false.
			if (++count > 1) return false;
		}
		// An empty selection gives count 0 and stays disabled.
		if (count > 0) return true;
		return false;
	}

	public void selectionChanged(IAction action, ISelection selection) 
	{
		this.selection = selection;
		setEnabled(checkSelection());
	}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
	public void init(IViewPart view) {}
}
