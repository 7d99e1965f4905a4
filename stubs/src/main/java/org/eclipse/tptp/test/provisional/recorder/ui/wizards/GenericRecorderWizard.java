// Stand-in for the TPTP recorder framework's recording wizard (the host of a recorder's pages): shows
// the pages that the recorder's wizard page provider makes; on finish the provider collects the
// settings, the pages keep theirs, and the recorder starts recording with the provider's values
// (keyWizardPath, keyTestgenPath, keyAppAdapter, keyConfigParams).
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderException;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class GenericRecorderWizard extends Wizard implements IGenericRecorderWizard {
	private final String recorderID;
	private IRecorderPageProvider provider;

	public GenericRecorderWizard(String recorderID) {
		this.recorderID = recorderID;
		Recorder recorder = RecorderFactory.getInstance().getRecorderWithID(recorderID);
		setWindowTitle(recorder == null ? recorderID : recorder.getName());
		setNeedsProgressMonitor(false);
	}

	@Override
	public String getRecorderID() {
		return recorderID;
	}

	/** The provider of the recorder's pages. */
	public IRecorderPageProvider getPageProvider() {
		return provider;
	}

	@Override
	public void addPages() {
		provider = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider(recorderID, true);
		for (IGenericRecorderPage page : provider.getWizardPages(this))
			addPage(page);
	}

	public String getRecorderData(String key) {
		for (IWizardPage page : getPages()) {
			String value = ((IGenericRecorderPage) page).getRecorderData(key);
			if (value != null)
				return value;
		}
		return null;
	}

	public Object getRecorderObjectData(String key) {
		for (IWizardPage page : getPages()) {
			Object value = ((IGenericRecorderPage) page).getRecorderObjectData(key);
			if (value != null)
				return value;
		}
		return null;
	}

	@Override
	public boolean performFinish() {
		if (!provider.doFinish())
			return false;
		for (IWizardPage page : getPages())
			((IGenericRecorderPage) page).saveSettings();
		Recorder recorder = RecorderFactory.getInstance().getRecorderWithID(recorderID);
		recorder.setRecordingPath(provider.getValue(DefaultRecWizardProvider.KEY_WIZARD_PATH));
		recorder.setTestPath(provider.getValue(DefaultRecWizardProvider.KEY_TESTGEN_PATH));
		recorder.setApplicationAdapterID(provider.getValue("keyAppAdapter"));
		recorder.setConfigParams(provider.getValue("keyConfigParams"));
		try {
			recorder.startRecording();
		} catch (RecorderException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), e.getMessage());
			return false;
		}
		return true;
	}
}
