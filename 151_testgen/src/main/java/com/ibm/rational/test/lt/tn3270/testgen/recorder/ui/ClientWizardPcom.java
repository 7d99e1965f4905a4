/*
 * Wizard for the PCom client that adds one session-file page: init fills its abstract hooks with
 * PCom values, the page follows the base pages, and finishing saves the page's state and
 * configuration.
 */
package com.ibm.rational.test.lt.tn3270.testgen.recorder.ui;

import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class ClientWizardPcom extends NewClientWizard {

	/** page allowing the selection of the PCom process to be driven. */
	protected Tn3270PresettedApplicationWizardPage page;

	/**
	 * Part of the preference keys holding PCom session history and checkbox state, so they stay
	 * apart from Extra's.
	 */
	public static final String BASE_KEY_PREF = ".Pcom"; //$NON-NLS-1$
	public static final String FILTER = "*.ws"; //$NON-NLS-1$

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// getBasePrefKey runs during the page constructor, before this anonymous class has any
		// state, so it must return a constant.
		page = new Tn3270PresettedApplicationWizardPage(
				Messages.CLIENT_KIND_PCOM, Messages.DESCRIPTION_RECORDER_SETTINGS_PAGE) {

			@Override
			protected String getDefaultSessionPath() {
				return Tn3270WizardUtils.getDefaultSessionPathPCom();
			}

			@Override
			protected String getDisplayedText() {
				return Messages.CLIENT_KIND_PCOM;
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
		// The page exists only after init has run.
		if (page != null) {
			page.saveSettings();
			page.saveConfiguration(getClientConfiguration());
		}
		return true;
	}
}
