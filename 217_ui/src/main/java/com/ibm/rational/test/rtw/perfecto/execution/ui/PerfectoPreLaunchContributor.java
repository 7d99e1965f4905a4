/*
 * Pre-launch check tied to the feature id from getFeature; execute sets the status to OK, so
 * getCheckStatus returns null until execute has run. The other hooks report no test change, dialog
 * title, clean-up task or replacement test.
 */
package com.ibm.rational.test.rtw.perfecto.execution.ui;

import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class PerfectoPreLaunchContributor implements IRPTPreLaunchCheckJob {

	private IStatus status;
	private boolean allowed;

	public void execute() {
		status = Status.OK_STATUS;
	}

	public boolean changedTestInfo() {
		return false;
	}

	public String getFeature() {
		return "com.ibm.rational.test.rtw.perfecto"; //$NON-NLS-1$
	}

	public void setFeaturesList(Collection<String> featuresList) {
		// True only when the list holds this exact feature id.
		allowed = featuresList.contains(getFeature());
	}

	public String getMessageDialogTitle() {
		return null;
	}

	public IStatus getCheckStatus() {
		return status;
	}

	public Runnable getCleanUpTask(Job launchJob) {
		return null;
	}

	public TPFTest getTestToRun() {
		return null;
	}
}
