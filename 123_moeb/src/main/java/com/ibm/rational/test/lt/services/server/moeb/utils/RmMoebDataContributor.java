/*
 * Ties a statistics output to ExecutionManager for the span of a run: init registers it and keeps
 * the returned uid, and stop or kill unregisters it and signals that the contributor has ended.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.execution.ui.controllers.AbstractRPTDataContributor;
import com.ibm.rational.test.lt.execution.ui.controllers.IRPTDataContributor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rpa.internal.core.IStatsOutput;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class RmMoebDataContributor extends AbstractRPTDataContributor implements IRPTDataContributor {

	private String uid;
	
	public boolean isEnabled() {
		return true;
	}

	public void init(ITestSuite iSuite, IStatsOutput iStatsOutput, boolean bIsRemoteWB, String strRemoteWorkbench, boolean bCloudLaunch) {
		uid = ExecutionManager.getInstance().setStatsSession(iStatsOutput);
	}

	public void launch() {
		// nothing to do
	}

	public void stop() {
		// A null uid means init never ran, so only the end notice is sent.
		if (null != uid) {
			ExecutionManager.getInstance().unsetStatsSession(uid);
		}
		notifyContributorEnded();
	}

	public void kill() {
		stop();
	}

}
