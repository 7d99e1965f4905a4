/*
 * Opens the add-device wizard in a modal dialog whose parent is the active workbench window's
 * shell. The class works both as a plain JFace action and as a workbench window or view action
 * delegate. In the delegate role, run(IAction) forwards to run(), and the init, selectionChanged
 * and dispose hooks do nothing. The dialog is changed so that it offers only a Close button.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddDeviceWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class AddDeviceAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {
	
	public static final String ID = "com.ibm.rational.test.lt.ui.moeb.internal.actions.AddDeviceAction";
	private boolean open_device_editor = false;
	
	public AddDeviceAction()
	{
		this(false);
	}
	
	public AddDeviceAction(boolean _open_device_editor)
	{
		setImageDescriptor(IMG.GetImageDescriptor("obj16/add_device_16.png")); //$NON-NLS-1$
		setText(MSG.AddDevice_action_text);
		open_device_editor = _open_device_editor;
	}

	/**
	 * This is the delegate entry point. The given action is ignored, and the same wizard flow runs
	 * as for the plain action.
	 */
	public void run(IAction action) {
		this.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
		
	}

	@Override
	public void run() {
		AddDeviceWizard wizard = new AddDeviceWizard();		
		// This depends on an active workbench window existing when the action runs, because its
		// shell becomes the dialog's parent.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		WizardDialog dlg = new WizardDialog(shell, wizard) {
			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				// The standard buttons must exist before getButton can return them, so the super
				// call has to come first.
				super.createButtonsForButtonBar(parent);
				// hide Finish and turn Cancel into Close
				getButton(IDialogConstants.FINISH_ID).setVisible(false);
				getButton(IDialogConstants.CANCEL_ID).setText(IDialogConstants.CLOSE_LABEL);
			}
		};
		// open() blocks until the dialog closes, and its return code is not used.
		dlg.open();
	}

		
}
