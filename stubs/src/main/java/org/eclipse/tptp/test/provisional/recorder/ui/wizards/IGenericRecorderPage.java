// Stand-in for the TPTP recorder framework's wizard page interface
// (org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage): a page of a
// recorder's wizard, which the generic recorder wizard asks for the recording's data by key.
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

public interface IGenericRecorderPage extends IWizardPage {
	/** The page's value of the key (such as "keyWizardPath"), or null if the page has none. */
	String getRecorderData(String key);

	Object getRecorderObjectData(String key);

	/** Keeps the page's choices for the next wizard; called when the wizard finishes. */
	void saveSettings();
}
