/*
 * Keeps a named list of requirement candidates and a list of nested subgroups. The name is worked
 * out once, at construction: one fixed feature ID maps to a localized "all protocols" resource
 * string, and any other ID maps to the name FeatureManager reports for it. Both getters hand back
 * arrays, and a null list yields an empty array. init ignores its options here.
 */
package com.ibm.rational.test.lt.requirements;

import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.requirements.impl.RequirementCandidate;

import java.util.ArrayList;
import java.util.List;

public class RequirementsGroup {

	protected List<RequirementCandidate> requirementCandidates;
	protected List<RequirementsGroup> requirementSubGroups = new ArrayList<RequirementsGroup>();
	protected String groupName; 
	
	public RequirementsGroup(String featureID, List<RequirementCandidate> requirements){
		// featureID must be non-null, because createGroupName calls compareTo on it.
		groupName = createGroupName(featureID); 
		requirementCandidates = requirements;
	}

	/**
	 * Leaves groupName and requirementCandidates null, so getGroupName returns null and
	 * getRequirementCandidates returns an empty array until a subclass sets them.
	 */
	protected RequirementsGroup(){
	}

	protected String createGroupName(String featureID)
	{
		if( featureID.compareTo("com.ibm.rational.test.lt.feature.lt") == 0 ){ //$NON-NLS-1$
			return ReqPlugin.getDefault().getResourceString("RequirementGroup.AllProtocolsGroupName"); //$NON-NLS-1$;
		}
		return FeatureManager.instance.getFeature(featureID).getName();
	}
	
	public RequirementCandidate[] getRequirementCandidates() {
		return requirementCandidates==null ? new RequirementCandidate[0]:requirementCandidates.toArray(new RequirementCandidate[0]);
	}
	
	public String getGroupName()
	{
		return groupName;
	}
	
	public RequirementsGroup[] getSubGroups(){
		return requirementSubGroups==null?new RequirementsGroup[0]:requirementSubGroups.toArray(new RequirementsGroup[0]);
	}
	
	public void init(IPOTOptions options) {
		// do nothing
	}

	
}
