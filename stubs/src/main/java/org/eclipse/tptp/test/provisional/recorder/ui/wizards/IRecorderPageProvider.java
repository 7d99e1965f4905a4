// Stand-in for the TPTP recorder framework's wizard page provider interface
// (org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider): a recorder's
// contribution to the generic recorder wizard (its extension's wizardPageProvider class): the
// pages, what finishing keeps, and those values by key afterwards.
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

public interface IRecorderPageProvider {
	IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizard);

	/** Collects the recording's settings from the pages; false if the wizard can't finish. */
	boolean doFinish();

	/** A setting that doFinish kept (such as "keyWizardPath", "keyConfigParams"), or null. */
	String getValue(String key);

	/** An object that doFinish kept under a key; null for a provider that keeps none. */
	default Object getObjectValue(String key) {
		return null;
	}
}
