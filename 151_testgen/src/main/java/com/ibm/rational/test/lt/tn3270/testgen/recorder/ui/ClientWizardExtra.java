/*
 * Wizard that adds a session-file page for the Extra client: init builds the page with
 * Extra-specific hooks, addPages appends it, and finishing stores the page's preferences and
 * configuration.
 */
package com.ibm.rational.test.lt.tn3270.testgen.recorder.ui;

import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class ClientWizardExtra extends NewClientWizard {

	/** page allowing the selection of the Extra process to be driven. */
	protected Tn3270PresettedApplicationWizardPage page;

	/**
	 * Joined to the page's preference root to form the keys for Extra session history and checkbox
	 * state, apart from the Pcom keys.
	 */
	public static final String BASE_KEY_PREF = ".Extra"; //$NON-NLS-1$
	public static final String FILTER = "*.edp"; //$NON-NLS-1$

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The page constructor already calls getBasePrefKey, so these overrides must not rely on
		// instance state, as the constants here do not.
		page = new Tn3270PresettedApplicationWizardPage(
				Messages.CLIENT_KIND_EXTRA, Messages.DESCRIPTION_RECORDER_SETTINGS_PAGE) {

			@Override
			protected String getDefaultSessionPath() {
				return Tn3270WizardUtils.getDefaultSessionPathExtra();
			}

			@Override
			protected String getDisplayedText() {
				return Messages.CLIENT_KIND_EXTRA;
			}

			@Override
			protected String[] getFilter() {
				return new String[]{FILTER};
			}
			
			@Override
			protected String getBasePrefKey() {
				return BASE_KEY_PREF;
			}
		};
	}

	@Override
	public void addPages() {
		super.addPages();
		addPage(page);
	}

	@Override
	public boolean doPerformFinish() {
		if (page != null) {
			// Preferences are written only if the page's control exists; sessionFile is set only
			// when the checkbox is on.
			page.saveSettings();
			page.saveConfiguration(getClientConfiguration());
		}
		return true;
	}
}
