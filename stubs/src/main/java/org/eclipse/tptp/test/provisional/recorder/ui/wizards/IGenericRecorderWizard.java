// Stand-in for the TPTP recorder framework's wizard interface
// (org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard): the wizard that
// shows a recorder's pages; its data of a key is the first page's that has one.
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

import org.eclipse.jface.wizard.IWizard;

public interface IGenericRecorderWizard extends IWizard {
	String getRecorderData(String key);

	/** The object data of a key: the first page's that has some. */
	Object getRecorderObjectData(String key);

	/** The id of the recorder whose pages the wizard shows (none for a wizard of no recorder). */
	default String getRecorderID() {
		return null;
	}
}
