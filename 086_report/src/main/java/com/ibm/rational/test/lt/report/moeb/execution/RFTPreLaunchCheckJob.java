/*
 * Decides which feature id a pre-launch check reports. getFeature asks LoadTestInfoManager for the
 * installed load test features, and it returns the FEATURE id only when the RFT feature is present
 * and the mobile web feature is absent.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import com.ibm.rational.test.lt.execution.rac.LoadTestInfoManager;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;

import java.util.HashSet;
import java.util.Set;

public class RFTPreLaunchCheckJob extends MoebPreLaunchCheckJob implements IRPTPreLaunchCheckJob_911 {

	private static final String FEATURE = "com.ibm.rational.test.rtw.rft";
	private static final String BLANK = "";
	/**
	 * Entries are only ever added here, so a reused instance also keeps every feature id seen by
	 * earlier getFeature calls.
	 */
	private Set<String> featuresList = new HashSet<String>();
	private static final String RFT_FEATURE = "com.ibm.rational.test.rtw.rft";
	private static final String MOBILE_WEB_FEATURE="com.ibm.rational.test.lt.feature.mobileweb";

	/**
	 * Returns the RFT feature id when RFT is installed without the mobile web
	 * feature, otherwise an empty string.
	 */
	public String getFeature() {
		LoadTestInfoManager loadTestInfoManager = new LoadTestInfoManager();
		featuresList.addAll(loadTestInfoManager.getAllLTFeatures());
		if(featuresList.contains(RFT_FEATURE)) 
		{									
			if(!featuresList.contains(MOBILE_WEB_FEATURE))
			{							
				return FEATURE;
			}	
		}
		return BLANK;		
	}


}
