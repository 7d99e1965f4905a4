/*
 * Wraps a RecorderSelector and serves as its ISelectorContext, so the selector reports edits back
 * through contentChanged and mainContentDoubleClicked. Page completeness always equals the
 * selector's validate result and is recomputed after each client filter change, settings load and
 * edit. The owning wizard calls setClientFilter whenever the client changes, which narrows the
 * methods on offer, and reads the result through getSelectedEntry.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.RecordingMethodEntry;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.RecorderSelector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page used to select a recording method for the selected client.
 */
public class RecorderSelectionPage extends WizardPage implements ISelectorContext {

	private final RecorderSelector selector;

	public RecorderSelectionPage() {
		super(RecorderSelectionPage.class.getSimpleName());
		setTitle(Messages.RECORDER_PAGE_TITLE);
		resetDescription();
		setPageComplete(false);
		selector = new RecorderSelector(this);
		// Starts with no client, so validation starts from an empty filter until the wizard sets
		// one.
		setClientFilter(null); // No client selected yet
		setPageComplete(validatePage(false));
	}

	private void resetDescription() {
		setDescription(Messages.RECORDER_PAGE_DESCR);
	}

	public void loadDialogSettings() {
		selector.loadDialogSettings(getDialogSettings());
		setPageComplete(validatePage(false));
	}

	public void saveDialogSettings() {
		selector.saveDialogSettings(getDialogSettings());
	}

	public void setClientFilter(ClientEntry clientEntry) {
		selector.setClient(clientEntry);
		setPageComplete(validatePage(false));
	}

	@Override
	public void createControl(Composite parent) {
		setControl(selector.createControl(parent, null));
	}

	@Override
	public Composite getOverallContainer() {
		// Returns the control built by the selector in createControl, cast to a composite.
		return (Composite) getControl();
	}

	/**
	 * Clears any earlier error first; updateMessage is passed through to the selector, false on
	 * construction and filter changes, true on user edits.
	 */
	public boolean validatePage(boolean updateMessage) {
		setMessage(null, IMessageProvider.ERROR);
		if (!selector.validate(updateMessage)) {
			return false;
		}
		return true;
	}

	@Override
	public void contentChanged(AbstractSelector selector) {
		setPageComplete(validatePage(true));
		if (isPageComplete()) {
			// While the page is complete, its description shows the selected method's own
			// description; otherwise the default text comes back.
			setDescription(this.selector.getSelectedRecordingMethodEntry().getDescription());
		} else {
			resetDescription();
		}
	}

	@Override
	public void mainContentDoubleClicked(AbstractSelector selector) {
		setPageComplete(validatePage(true));
		// A double-click moves forward only if the selection is valid and a next page exists.
		if (isPageComplete()) {
			IWizardPage nextPage = getNextPage();
			if (nextPage != null) {
				getWizard().getContainer().showPage(nextPage);
			}
		}
	}

	public RecordingMethodEntry getSelectedEntry() {
		return selector.getSelectedRecordingMethodEntry();
	}
}
