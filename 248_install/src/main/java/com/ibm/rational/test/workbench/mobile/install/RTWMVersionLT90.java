/*
 * Vetoes an update of the mobile workbench offering when the installed copy is too old. evaluate
 * adapts the context to the running agent job and checks only updates of that offering. For those
 * it asks findInstalledOffering to search the agent's profiles for the installed copy and tests
 * its version. Any missing piece, whether no job, offering, agent or installed copy, leaves the
 * result OK.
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

/**
 * Blocks updates of the mobile workbench offering when the installed
 * version is 8.7 with a micro version below 1010.
 */

public class RTWMVersionLT90 implements ISelectionExpression {

	private static final String RTW_OFFERING_ID = "com.ibm.rational.test.workbench.mobile"; //$NON-NLS-1$

	private static final String PLUGIN_ID = "com.ibm.rational.test.workbench.mobile.install"; //$NON-NLS-1$
	
	@Override
	public IStatus evaluate(EvaluationContext context) {
		IStatus result = Status.OK_STATUS;
		IAdaptable theFeature = null;
		// A context that cannot be adapted skips the check entirely instead of failing it.
		if (context instanceof IAdaptable)
			theFeature = (IAdaptable)context;
		else
			return result;
		
		IAgentJob theJob = theFeature.getAdapter(IAgentJob.class);
		if (theJob != null){
			IOffering theOffering = theJob.getOffering();
			if (theOffering != null){
				String offeringID = theOffering.getIdentity().getId();
				
				if (theJob.isUpdate() && RTW_OFFERING_ID.equals(offeringID)){
					IAgent theAgent = theFeature.getAdapter(IAgent.class);
					IOffering theInstalledOffering = findInstalledOffering(theAgent, offeringID);
					if (theInstalledOffering != null){
						Version theInstalledVersion = theInstalledOffering.getVersion();
						int majorVersion = theInstalledVersion.getMajor();
						int minorVersion = theInstalledVersion.getMinor();
						int microVersion = theInstalledVersion.getMicro();
						// fail if installed version is 8.7 with a micro version below 1010
						if ((majorVersion == 8) && (minorVersion == 7) && (microVersion < 1010)){
							// Returning an ERROR status blocks the selection and shows the
							// localized text from Messages.
							return new Status(IStatus.ERROR, PLUGIN_ID, -1, Messages.CANT_UPDATE_RTW_FROM_LT85, null);
						}
					}
				}
			}
		}
		return result;
		
	}

	private IOffering findInstalledOffering(IAgent theAgent, String offeringID) {
		IOffering result = null;
		
		if (theAgent != null){
			IProfile[] theProfiles = theAgent.getAllProfiles();
			if (theProfiles != null){
				for (int num=0; num < theProfiles.length; num++){
					IProfile thisProfile = theProfiles[num];
					// The profiles are tried in array order and the first match wins. A null agent
					// or profile array, or no match in any profile, returns null.
					result = theAgent.findInstalledOffering(thisProfile, new SimpleIdentity(offeringID));
					if (result != null){
						break;
					}
				}
			}
		}
		return result;
	}

}
