/*
 * Adapts the default folder selection pages to the recorder wizard, exposing the chosen folders
 * under the PROJECT_FOLDERS key and saving them when the wizard saves settings.
 */
package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.ui.wizards.DefaultFolderPages;

import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

public class RecorderFolderPages extends DefaultFolderPages implements
		IGenericRecorderPage {

	public RecorderFolderPages(IGenericRecorderWizard wizard) {
		super();
		setWizard(wizard);
	}

	public void saveSettings() {
		this.save();
	}

	public Object getRecorderObjectData(String key) {
		if (key.equals("PROJECT_FOLDERS")) {
			return this.getFolders();
		}
		return null;
	}

	/**
	 * String data is null for every key; the folders are only available through
	 * getRecorderObjectData.
	 */
	public String getRecorderData(String key) {
		if (key.equals("PROJECT_FOLDERS")) {
			return null;
		} else {
			return null;
		}
	}

	/**
	 * True when any chosen folder equals the core plugin's Tests folder name.
	 */
	public boolean isTestsChecked() {
		String TESTS = LTCorePlugin.getDefault().getPluginPropertyString(
				"Tests"); //$NON-NLS-1$
		for (Object o : getFolders()) {
			if (o.equals(TESTS)) {
				return true;
			}
		}
		return false;

	}

	@Override
	public void save() {
		super.save();
	}

	
}
