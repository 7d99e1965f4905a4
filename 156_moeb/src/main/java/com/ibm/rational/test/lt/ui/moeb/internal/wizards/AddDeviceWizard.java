/*
 * A wizard with a single server-address page, created in in-window mode. Finish runs the device
 * editor action.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenDeviceEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class AddDeviceWizard extends AbstractPluginDialogSettingsWizard
{
	private DeviceServerAddressSelectionWizardPage server_page;
	
	public AddDeviceWizard()
	{
		setNeedsProgressMonitor(true);
		setWindowTitle(MSG.ADW_windowTitle);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_device_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
	}
	
	public void addPages()
	{
		server_page = new DeviceServerAddressSelectionWizardPage("page1", true);
		addPage(server_page);
	}
	
	/**
	 * Runs the action with a null argument and returns true unconditionally, so the wizard always
	 * closes.
	 */
	public boolean performFinish()
	{
		new OpenDeviceEditorAction().run(null);
		return true;
	}
	
	/**
	 * Neither the workbench nor the selection is used.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}
}
