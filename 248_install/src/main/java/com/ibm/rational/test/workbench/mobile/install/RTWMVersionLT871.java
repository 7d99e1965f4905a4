/*
 * Blocks an update of the mobile workbench offering when the copy already installed is an 8.x
 * release below 8.8, by returning an error status. Any other job, a missing adapter or offering,
 * or a context that is not adaptable yields OK. evaluate gets the agent job and the agent from the
 * context's adapters. findInstalledOffering then searches each of the agent's profiles for the
 * installed copy.
 */
package com.ibm.rational.test.workbench.mobile.install;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.SimpleIdentity;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

public class RTWMVersionLT871 implements ISelectionExpression
{
	private static final String RTW_OFFERING_ID = "com.ibm.rational.test.workbench.mobile"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.rational.test.workbench.mobile.install"; //$NON-NLS-1$

	public IStatus evaluate(EvaluationContext context) 
	{
		IStatus status = Status.OK_STATUS;
		IAdaptable adaptable = null;
		
		if (context instanceof IAdaptable)
		{
			adaptable = (IAdaptable) context;
			
			IAgentJob job = adaptable.getAdapter(IAgentJob.class);
			if (job != null) {
				IOffering offering = job.getOffering();
				if (offering != null) {
					String offeringID = offering.getIdentity().getId();

					// Only updates of this one offering are checked; fresh installs and other
					// offerings pass unchecked.
					if (job.isUpdate() && RTW_OFFERING_ID.equals(offeringID)) {
						IAgent theAgent = adaptable.getAdapter(IAgent.class);
						IOffering theOffering = findInstalledOffering(theAgent, offeringID);
						if (theOffering != null) {
							Version theVersion = theOffering.getVersion();
							int major = theVersion.getMajor();
							int minor = theVersion.getMinor();
							// Example: installed 8.7.1 gives major 8 and minor 7, so the update is
							// refused; 8.8.0 or 9.0 passes.
							if (major == 8 && minor < 8) {
								status = new Status(IStatus.ERROR, PLUGIN_ID, -1,Messages.CANT_UPDATE_RTW_FROM_LT85, null);
							}
						}
					}
				}
			}
			
			return status;
		}
		
		return status;
	}
	
	/**
	 * Finds an offering installed by the specified agent.
	 * 
	 * @return an offering or <b>null</b> if the offering could not be found
	 */
	private IOffering findInstalledOffering(IAgent theAgent, String offeringID) {
		IOffering foundOffering = null;

		if (theAgent != null) {
			IProfile[] allProfiles = theAgent.getAllProfiles();
			if (allProfiles != null) {
				// Returns the match from the first profile in array order that holds the offering;
				// null when the agent or its profile list is null, or no profile has it.
				for (int profileNum = 0; profileNum < allProfiles.length; profileNum++) {
					IProfile profile = allProfiles[profileNum];
					foundOffering = theAgent.findInstalledOffering(profile,
							new SimpleIdentity(offeringID));
					if (foundOffering != null)
						return foundOffering;
				}
			}
		}

		return foundOffering;
	}



}
