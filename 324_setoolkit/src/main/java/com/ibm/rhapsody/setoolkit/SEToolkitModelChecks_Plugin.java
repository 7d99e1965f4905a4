/*
 * Plugin entry point that builds the model checks. RhpPluginInit fetches the external check
 * registry from the application and constructs one instance of each listed check. Each constructor
 * calls connect on that registry, so creating the object is what hooks the check up.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;

public class SEToolkitModelChecks_Plugin 
{

       
	/**
	 * Registry shared by the checks built in RhpPluginInit, kept in a static field. It stays null
	 * until the first RhpPluginInit call.
	 */
	static IRPExternalCheckRegistry chk = null;
       
	public static void RhpPluginInit(IRPApplication rpApp)
    {
    	chk = rpApp.getExternalCheckerRegistry();
    	
    	CheckReferencedSDS crs = new CheckReferencedSDS(chk);
    	CheckHarmonyInterfaces chi = new CheckHarmonyInterfaces(chk);
    	RequirementsSpecificationCheck rsc = new RequirementsSpecificationCheck(chk);	// should never be linked to CG
    	UseCaseNotSatisfyingARequirement uc = new UseCaseNotSatisfyingARequirement(chk);
    	RequirementsIDCheck ridc = new RequirementsIDCheck(chk);
    	ModelElementWithSpaceInName mews = new ModelElementWithSpaceInName(chk);
    	SendActionWithNoTarget sawnt = new SendActionWithNoTarget(chk);
    	SendActionWithNoEvent sawet = new SendActionWithNoEvent(chk);
    	CheckActionsNotInSwimlane as = new CheckActionsNotInSwimlane(chk);
    	SendActionSendingEventNotInInterface bdsawntio = new SendActionSendingEventNotInInterface(chk);
    	LifelineWithConditionAndNoState lwcans = new LifelineWithConditionAndNoState(chk);
    	// This check also receives the application, so that it can write to the output window.
    	CheckConflictingProperties ccp = new CheckConflictingProperties(chk, rpApp);
    	CheckDescriptions cd = new CheckDescriptions(chk);
    }
       
}
