package com.ibm.rational.test.lt.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard that makes the content of a recording session (its client, recorders and their
 * settings) without making the session: other wizards embed it as one of their sub-wizards and
 * take the configuration it made once it finished.
 */
public interface INewRecordingContentWizard extends IWizard {

	void init(IWorkbench workbench, IStructuredSelection selection);

	/**
	 * Restricts the clients and recorders offered; null offers all. Set before the pages are
	 * added.
	 */
	void setRestriction(RecorderClientWizardConfigurer configurer);

	/** @return the configuration made, null until the wizard finished */
	RecordingSessionConfiguration getConfiguration();
}
