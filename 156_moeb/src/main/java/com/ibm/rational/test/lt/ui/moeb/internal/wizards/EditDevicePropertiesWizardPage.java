/*
 * Shows a wizard page where the user can keep a device's own name and description or override them
 * with values they type. setDevice must run before createControl, because createControl reads the
 * device's values into the widgets. Checkbox and text listeners update the working copies in the
 * fields and then rerun checkPageComplete, and the wizard reads the results through the getters.
 * While its composite exists, the page listens to DeviceManager. Those callbacks move to the UI
 * thread, lock the page when the edited device is removed and unlock it when the device comes
 * back.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EditDevicePropertiesWizardPage
	extends WizardPage
	implements
		SelectionListener,
		ModifyListener,
		IDeviceListener,
		DisposeListener
{
	/**
	 * Edited device; the duplicate-name scan skips it by identity, while the device listener
	 * callbacks match it by uid.
	 */
	private Device device;
	/**
	 * Working copies of the device's override settings, filled by setDevice and then changed only
	 * by the widgets; nothing in this class writes them back to the device.
	 */
	private boolean is_use_user_name;
	private boolean is_use_user_description;
	private String user_name;
	private String user_description;
	/**
	 * True from the time DeviceManager reports a device with this uid as removed until it reports
	 * one as added again; while true the page cannot complete.
	 */
	private boolean device_removed;
	
	private Text txt_manufacturer_name;
	private Text txt_user_name;
	private Text txt_manufacturer_description;
	private Text txt_user_description;
	private Button chk_is_user_name;
	private Button chk_is_user_description;
	
	public EditDevicePropertiesWizardPage (String pageName)
	{
		super (pageName);
		
		this.setTitle (MSG.EDPWP_page_title);
		this.setDescription (MSG.EDPWP_page_description);
		setImageDescriptor (IMG.GetImageDescriptor("wizban/add_device_wiz.gif"));
	}
	
	/**
	 * Call before createControl; createControl dereferences device and uses these copied values as
	 * the initial widget state.
	 */
	public void setDevice (Device d)
	{
		device = d;
		is_use_user_name = d.isUseUserName();
		user_name = d.getUserName();
		is_use_user_description = d.isUseUserDescription();
		user_description = d.getUserDescription();
	}
	
	public void createControl(Composite parent)
	{
		Composite c = new Composite (parent, SWT.NONE);
		c.setLayout (new GridLayout (1, false));
		this.setControl (c);
		c.addDisposeListener (this);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.lt.ui.moeb.mwwp0130");

		Group g = new Group (c, SWT.NONE);
		g.setText (MSG.EDPWP_nameGroup_label);
		g.setLayout (new GridLayout (2, false));
		g.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		
		Label lbl = new Label (g, SWT.NONE);
		lbl.setText (MSG.EDPWP_deviceManufacturerName_label);
		GridData gd = new GridData (GridData.BEGINNING, GridData.CENTER, false, false);
		gd.horizontalIndent = 16;
		lbl.setLayoutData (gd);
		
		txt_manufacturer_name = new Text (g, SWT.BORDER|SWT.READ_ONLY);
		txt_manufacturer_name.setText (device.getName());
		txt_manufacturer_name.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		
		chk_is_user_name = new Button (g, SWT.CHECK);
		chk_is_user_name.setText (MSG.EDPWP_redefineName_button);
		chk_is_user_name.setLayoutData (new GridData (SWT.FILL, GridData.CENTER, false, false));
		chk_is_user_name.setSelection (is_use_user_name);
		chk_is_user_name.addSelectionListener (this);
		

		txt_user_name = new Text (g, SWT.BORDER|SWT.SINGLE);
		txt_user_name.setText (Toolkit.NotNull(user_name));
		txt_user_name.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		// The listener is added after setText, so filling in the initial value does not fire
		// modifyText.
		txt_user_name.addModifyListener (this);
		// The text is only disabled, not cleared, so unchecking and checking again brings back the
		// previous name.
		txt_user_name.setEnabled (is_use_user_name);
		if (is_use_user_name)
		{
			txt_user_name.selectAll();
			txt_user_name.setFocus();
		}
		
		
		g = new Group (c, SWT.NONE);
		g.setText (MSG.EDPWP_descriptionGroup_label);
		g.setLayout (new GridLayout (2, false));
		g.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		
		lbl = new Label (g, SWT.NONE);
		lbl.setText (MSG.EDPWP_deviceManufacturerDescription_label);
		lbl.setLayoutData (new GridData (GridData.BEGINNING, GridData.CENTER, false, false));
		gd = new GridData (GridData.BEGINNING, GridData.CENTER, false, false);
		gd.horizontalIndent = 16;
		lbl.setLayoutData (gd);
		
		txt_manufacturer_description = new Text (g, SWT.BORDER|SWT.READ_ONLY);
		txt_manufacturer_description.setText (device.getDescription());
		txt_manufacturer_description.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));

		chk_is_user_description = new Button (g, SWT.CHECK);
		chk_is_user_description.setText (MSG.EDPWP_redefineDescription_button);
		chk_is_user_description.setLayoutData (new GridData (SWT.FILL, GridData.CENTER, false, false));
		chk_is_user_description.setSelection (is_use_user_description);
		chk_is_user_description.addSelectionListener (this);
		
		txt_user_description = new Text (g, SWT.BORDER|SWT.SINGLE);
		txt_user_description.setText (Toolkit.NotNull(user_description));
		txt_user_description.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		txt_user_description.setEnabled (is_use_user_description);
		txt_user_description.addModifyListener (this);
		
		// Passing false works out completeness without showing messages, so the page does not open
		// with an error already displayed.
		checkPageComplete (false);
		// Registered only after every widget exists, because the callbacks use them;
		// widgetDisposed removes it again.
		DeviceManager.addListener (this);
	}
	
	/**
	 * Updates the page completion state; messages are only shown when display_error is true.
	 */
	private void checkPageComplete (boolean display_error)
	{
		// Clearing both messages first removes any stale ones, since each later check only sets a
		// message when its problem is present.
		if (display_error)
		{
			setErrorMessage (null);
			setMessage (null, WizardPage.WARNING); // clear error message
		}
		
		boolean complete = true;
		
		if (device_removed)
		{
			if (display_error)
				setErrorMessage (MSG.EDPWP_deviceRemovedByTier_error);
			complete = false;
		}
		
		boolean warn = false;
		
		// The checks run in priority order and later ones are skipped once an earlier one fails:
		// device removed, then empty override name, then duplicate name, then empty description.
		// For example, with the name override on and an empty name, complete is false and the
		// description check never runs.
		if (complete && is_use_user_name)
		{
			if (Toolkit.IsEmpty(user_name))
			{
				if (display_error)
					setErrorMessage (MSG.EDPWP_emptyRedefinedName_error);
				complete = false;
			}
			else if (display_error)
			{
				// The scan runs only when messages are shown. It compares the typed name with the
				// name DeviceManager gives each other device. A match is only a warning, so the
				// page stays complete.
				for(Device d : DeviceManager.getDevices())
					if (d != device)
						if (user_name.equals(DeviceManager.getDeviceName(d)))
						{
							setMessage (MSG.EDPWP_redefinedNameExists_warning, WizardPage.WARNING);
							warn = true;
							break;
						}
			}
		}

		// Skipped after a duplicate-name warning, because a second setMessage would replace that
		// warning.
		if (complete && !warn)
		{
			if (is_use_user_description && Toolkit.IsEmpty(user_description))
			{
				if (display_error)
					setMessage (MSG.EDPWP_emptyDescription_warning, WizardPage.WARNING);
				warn = true;
			}
		}
		
		setPageComplete (complete);
	}

	// getters
	
	public String getUserName()
	{
		return user_name;
	}
	
	public boolean isUseUserName()
	{
		return is_use_user_name;
	}
	
	public String getUserDescription()
	{
		return user_description;
	}

	public boolean isUseUserDescription()
	{
		return is_use_user_description;
	}
	
	// implements SelectionListener
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// nothing
	}

	/**
	 * Checking a box enables its text field and selects its content for typing. Any other source
	 * is a wiring error and throws.
	 */
	public void widgetSelected (SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == chk_is_user_name)
		{
			is_use_user_name = chk_is_user_name.getSelection ();
			txt_user_name.setEnabled (is_use_user_name);
			if (is_use_user_name)
			{
				txt_user_name.selectAll();
				txt_user_name.setFocus();
			}
			checkPageComplete (true);
		}
		else if (src == chk_is_user_description)
		{
			is_use_user_description = chk_is_user_description.getSelection ();
			txt_user_description.setEnabled (is_use_user_description);
			if (is_use_user_description)
			{
				txt_user_description.selectAll();
				txt_user_description.setFocus();
			}
			checkPageComplete (true);
		}
		else throw new Error ("unhandled source:" + src);
	}
	
	// implements ModifyListener

	public void modifyText (ModifyEvent e)
	{
		// Runs on every edit, so the stored value and the page messages follow each keystroke.
		Object src = e.getSource();
		if (src == txt_user_name)
		{
			user_name = txt_user_name.getText();
			checkPageComplete (true);
		}
		else if (src == txt_user_description)
		{
			user_description = txt_user_description.getText();
			checkPageComplete (true);
		}
		else throw new Error ("unhandled source:" + src);
	}

	/*
	 * Implements IDeviceListener
	 */
	
	public void deviceRemoved (Device[] devices)
	{
		// Runs on the UI thread at once, or queues itself there with asyncExec. The runnable
		// checks for disposal again because the page may close before it runs.
		if (txt_user_name == null || txt_user_name.isDisposed())
			return;
		if (Thread.currentThread() != txt_user_name.getDisplay().getThread())
		{
			txt_user_name.getDisplay().asyncExec (new Runnable()
			{
				public void run ()
				{
					if (txt_user_name == null || txt_user_name.isDisposed())
						return;
					deviceRemoved (devices);
				}
			});
			return;
		}
		// Matches by uid rather than identity because the reported instances can differ from the
		// one being edited.
		for (Device dev : devices)
			if (dev.getUid().equals(device.getUid()))
			{
				device_removed = true;
				setEnabled (false);
				checkPageComplete(true);
				return;
			}
				
	}
	
	/**
	 * With en true, a text field is still enabled only if its override checkbox is set, so
	 * re-enabling keeps the checkbox state.
	 */
	private void setEnabled (boolean en)
	{
		chk_is_user_name.setEnabled (en);
		txt_user_name.setEnabled (en && is_use_user_name);
		chk_is_user_description.setEnabled (en);
		txt_user_description.setEnabled (en && is_use_user_description);
	}
	
	public void deviceAdded (Device[] devices)
	{
		if (txt_user_name == null || txt_user_name.isDisposed())
			return;
		if (Thread.currentThread() != txt_user_name.getDisplay().getThread())
		{
			txt_user_name.getDisplay().asyncExec (new Runnable()
			{
				public void run ()
				{
					if (txt_user_name == null || txt_user_name.isDisposed())
						return;
					deviceAdded (devices);
				}
			});
			return;
		}
		// Reverses deviceRemoved when a device with the same uid reappears, then clears the
		// removal error through checkPageComplete.
		for (Device dev : devices)
			if (dev.getUid().equals(device.getUid()))
			{
				device_removed = false;
				setEnabled (true);
				checkPageComplete(true);
				return;
			}
	}
	
	public void deviceUpdated (Device[] devices)
	{
		if (txt_user_name == null || txt_user_name.isDisposed())
			return;
		if (Thread.currentThread() != txt_user_name.getDisplay().getThread())
		{
			txt_user_name.getDisplay().asyncExec (new Runnable()
			{
				public void run ()
				{
					if (txt_user_name == null || txt_user_name.isDisposed())
						return;
					deviceUpdated (devices);
				}
			});
			return;
		}
		// Refreshes only the read-only manufacturer fields; the user's override text is left as it
		// is.
		for (Device dev : devices)
			if (dev.getUid().equals(device.getUid()))
			{
				txt_manufacturer_name.setText (Toolkit.NotNull(dev.getName()));
				txt_manufacturer_description.setText (Toolkit.NotNull(dev.getDescription()));
				return;
			}
	}
	
	/**
	 * Paired with the addListener call in createControl, so DeviceManager drops its reference to
	 * this page once the page's composite is disposed.
	 */
	public void widgetDisposed(DisposeEvent e)
	{
		DeviceManager.removeListener (this);
	}
	
}
