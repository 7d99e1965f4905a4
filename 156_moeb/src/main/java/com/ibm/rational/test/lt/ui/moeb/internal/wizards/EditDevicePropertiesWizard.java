/*
 * Edits the user name and description of a single device through one page. addPages fills the page
 * from the device given to the constructor. performFinish copies the page's four values back onto
 * that same device object and then hands it to DeviceManager.replaceDevice.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class EditDevicePropertiesWizard
	extends AbstractPluginDialogSettingsWizard
{
	// Properties
	private EditDevicePropertiesWizardPage wp_rename;
	private Device device;

	
	
	/** Create the wizard 
	 * @param dev device to edit */
	public EditDevicePropertiesWizard( Device dev)
	{
		super();
		setNeedsProgressMonitor(false);
		setWindowTitle(MSG.EDPW_windowTitle);
		setDefaultPageImageDescriptor( IMG.GetImageDescriptor("wizban/add_device_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
		
		device = dev;
	}
	
	@Override
	public void addPages()
	{
		// The page is created before it can be filled, because setDevice is called only after
		// addPage.
		wp_rename = new EditDevicePropertiesWizardPage("renameDeviceWPage");
		addPage(wp_rename);

		// Initialize the page with the device
		if( device != null)
			wp_rename.setDevice(device);
	}
	
	/** Apply the edited properties to the device and replace it */
	public boolean performFinish()
	{
		// Requires a non-null device from the constructor. Each use flag is copied along with its
		// text, so the page's choices overwrite both the name and the description settings.
		device.setUseUserName(wp_rename.isUseUserName());
		device.setUserName(wp_rename.getUserName());
		device.setUseUserDescription(wp_rename.isUseUserDescription());
		device.setUserDescription(wp_rename.getUserDescription());
		
		// The edited object itself is handed over with true, and finishing then returns true
		// unconditionally, so the wizard closes after this call.
		DeviceManager.replaceDevice(device, true);
		
		return true;
	}
	
	public void init( IWorkbench workbench, IStructuredSelection selection)
	{
	}

}
