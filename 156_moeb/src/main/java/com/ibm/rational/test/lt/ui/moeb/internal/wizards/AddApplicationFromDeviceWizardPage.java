/*
 * A concrete server-address page for adding an application from a device. It sets the title,
 * description, banner image and help id, and supplies the intro and close-window texts. It is
 * marked complete as soon as it is built, so it does not hold back the wizard's buttons.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

public class AddApplicationFromDeviceWizardPage extends AbstractServerAddressSelectionWizardPage
{
	public AddApplicationFromDeviceWizardPage(String pageName, boolean _in_window)
	{
		super(pageName, _in_window);
		this.setTitle(MSG.AAFDE_page_title);
		this.setDescription(MSG.AAFDE_page_description);
		this.setImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif")); //$NON-NLS-1$
		this.setPageComplete(true);
	}
	
	protected String getHelpId()
	{
		return "com.ibm.rational.test.lt.ui.moeb.mwwp0030"; //$NON-NLS-1$
	}

	protected String getIntroText()
	{
		return MSG.AAFDE_page_intro;
	}
	
	protected String getCloseWindowText()
	{
		return MSG.AAFDE_when_to_close;
	}
}
