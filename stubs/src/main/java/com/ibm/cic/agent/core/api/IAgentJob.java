// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// one job of an installer run (install, modify, update, rollback or uninstall of an offering).
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

public interface IAgentJob {

	IProfile getAssociatedProfile();

	IOffering getOffering();

	/** The features selected for the offering in this job. */
	IFeature[] getFeaturesArray();

	boolean isModify();

	boolean isUpdate();

	boolean isRollback();

	boolean isUninstall();

	/** A job that is none of the others installs. */
	default boolean isInstall() {
		return !isModify() && !isUpdate() && !isRollback() && !isUninstall();
	}
}
