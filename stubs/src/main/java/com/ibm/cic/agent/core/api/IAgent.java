// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// its agent, as far as the panels ask it.
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;

public interface IAgent {

	/** The features of the offering installed in the profile. */
	IFeature[] getInstalledFeatures(IProfile profile, IOffering offering);

	/** The installations (package groups) that the installer knows; none unless the agent tells. */
	default IProfile[] getAllProfiles() {
		return new IProfile[0];
	}

	/** The offering of that identity installed in the profile, or null (none unless the agent tells). */
	default IOffering findInstalledOffering(IProfile profile, IIdentity identity) {
		return null;
	}

	/** Whether the installer checks the offerings' prerequisites in this run: it does unless told not to. */
	default boolean isCheckingPrerequisites() {
		return true;
	}
}
