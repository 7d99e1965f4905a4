/*
 * Wraps a ClientSelector in a wizard page and passes the page to it as its ISelectorContext, so
 * the selector calls back contentChanged and mainContentDoubleClicked. On each content change the
 * page reports the selected entry to the hosting NewRecordingWizard, revalidates, and shows either
 * the entry's own description or the default one. Completion is recomputed through validatePage
 * after settings are loaded, after a configurer is set and after every selector callback.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ClientSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ClientSelectionPage extends WizardPage implements ISelectorContext {

	private ClientSelector selector;
	
	public ClientSelectionPage() {
		super("ClientSelectionPage"); //$NON-NLS-1$
		// The selector exists before createControl runs, so settings and a configurer can be
		// handed to it before any widgets are built.
		selector = new ClientSelector(this);
		setTitle(Messages.CLIENT_PAGE_TITLE);
		resetDescription();
		// The page stays incomplete until the selector first validates a selection.
		setPageComplete(false);
	}
	
	private void resetDescription()
	{
		setDescription(Messages.CLIENT_PAGE_DESCR);
	}

	public void loadDialogSettings()
	{
		selector.loadDialogSettings(getDialogSettings());
		// Validation after loading passes false for updateMessage, while the user-driven callbacks
		// below pass true.
		setPageComplete(validatePage(false));
	}
	
	public void saveDialogSettings()
	{
		selector.saveDialogSettings(getDialogSettings());
	}

	public void setRecorderClientWizardConfigurer(RecorderClientWizardConfigurer configurer)
	{
		selector.setConfigurer(configurer);
		// A new configurer can change the available entries, so a description taken from an
		// earlier entry is replaced by the default.
		resetDescription();
		setPageComplete(validatePage(false));
	}
	
	public int getAvailableClientsCount()
	{
		return selector.getAvailableClientsCount();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext#getOverallContainer()
	 */
	@Override
	public Composite getOverallContainer() {
		// Before createControl has set the control this returns null; afterwards the cast relies
		// on the selector having returned a Composite.
		return (Composite)getControl();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext#contentChanged(com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector)
	 */
	@Override
	public void contentChanged(AbstractSelector selector) {
		// The page must be hosted by a NewRecordingWizard, otherwise this cast throws
		// ClassCastException.
		NewRecordingWizard wizard = (NewRecordingWizard)getWizard();
		// this.selector names the field, because the parameter has the same name; the parameter
		// itself is not read.
		RecorderClientWizardConfigurer.ClientEntry clientEntry = this.selector.getSelectedEntry();
		wizard.selectedClientChanged(clientEntry);
		setPageComplete(validatePage(true));
		// The entry's description is read only when validation has made the page complete.
		if(isPageComplete())
			setDescription(clientEntry.getDescription());
		else
			resetDescription();
	}

	public void createControl(Composite parent)
	{
		setControl(selector.createControl(parent,null));
		// The help context is attached to the parent composite passed in, not to the control
		// returned by the selector.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.recorder.ui.crnw0030");
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext#mainContentDoubleClicked(com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector)
	 */
	@Override
	public void mainContentDoubleClicked(AbstractSelector selector) {
		setPageComplete(validatePage(true));
		if(isPageComplete())
		{
			// A double-click moves on only when the page is complete and a next page exists, so on
			// the last page it changes nothing beyond completion.
			IWizardPage nextPage=getNextPage();
			if(nextPage!=null)
				getWizard().getContainer().showPage(nextPage);
		}
	}

	protected boolean validatePage(boolean updateMessage)
	{
		// Any earlier error message is cleared first, so it does not stay visible once the
		// selector validates successfully.
		setMessage(null,WizardPage.ERROR);
		if(!selector.validate(updateMessage))
			return false;
		return true;
	}
	
	public RecorderClientWizardConfigurer.ClientEntry getSelectedEntry()
	{
		return selector.getSelectedEntry();
	}
	
}
