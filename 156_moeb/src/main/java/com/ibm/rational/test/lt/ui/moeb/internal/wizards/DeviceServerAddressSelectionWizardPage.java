/*
 * Supplies the device-specific title, description, banner image, help id, intro text and
 * close-window text to a server address selection page whose layout and behavior come from its
 * superclass.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

public class DeviceServerAddressSelectionWizardPage
	extends AbstractServerAddressSelectionWizardPage
{
	/**
	 * Create the page
	 * @param pageName Page name
	 */
	public DeviceServerAddressSelectionWizardPage( String pageName, boolean _in_window)
	{
		// Passes the page name and in-window flag unchanged to the superclass constructor.
		super(pageName, _in_window);
		setTitle(MSG.SASWP_page_title);
		setDescription(MSG.SASWP_page_description);
		setImageDescriptor( IMG.GetImageDescriptor("wizban/add_application_wiz.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected String getHelpId(){
		return "com.ibm.rational.test.lt.ui.moeb.mwwp0010"; //$NON-NLS-1$
	}

	@Override
	protected String getIntroText(){
		return MSG.SASWP_page_intro;
	}

	@Override
	protected String getCloseWindowText(){
		return MSG.SASWP_when_to_close;
	}
}
