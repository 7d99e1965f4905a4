// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// a job that updates an installed offering to a newer one.
package com.ibm.cic.agent.core;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IOffering;

public interface UpdateOfferingJob extends IAgentJob {

	/** The offering that the job installs in place of the one installed. */
	IOffering getUpdatedOffering();
}
