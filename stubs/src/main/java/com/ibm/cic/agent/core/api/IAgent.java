// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// its agent, as far as the panels ask it.
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

public interface IAgent {

	/** The features of the offering installed in the profile. */
	IFeature[] getInstalledFeatures(IProfile profile, IOffering offering);

	/** Whether the installer checks the offerings' prerequisites in this run: it does unless told not to. */
	default boolean isCheckingPrerequisites() {
		return true;
	}
}
