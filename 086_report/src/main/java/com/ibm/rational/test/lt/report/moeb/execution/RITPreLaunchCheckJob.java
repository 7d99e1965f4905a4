/*
 * Tells the pre-launch check that the RIT feature applies only when the installed load-test
 * features include RIT and include neither mobile web nor RFT; in every other case it returns the
 * empty string. Each call builds a new LoadTestInfoManager and copies its feature list into a set
 * for lookup.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import com.ibm.rational.test.lt.execution.rac.LoadTestInfoManager;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;

import java.util.HashSet;
import java.util.Set;

public class RITPreLaunchCheckJob extends MoebPreLaunchCheckJob implements IRPTPreLaunchCheckJob_911 {
	
	private static final String BLANK = ""; //$NON-NLS-1$
	private static final String RIT_FEATURE = "com.ibm.rational.test.rit";
	private static final String MOBILE_WEB_FEATURE = "com.ibm.rational.test.lt.feature.mobileweb";
	private static final String RFT_FEATURE = "com.ibm.rational.test.rtw.rft"; 

	@Override
	public String getFeature() {
		Set<String> featuresList = new HashSet<>();
    	LoadTestInfoManager loadTestInfoManager = new LoadTestInfoManager(); 
    	featuresList.addAll(loadTestInfoManager.getAllLTFeatures());
    	// For example, features {rit, rft} give BLANK, and {rit} alone gives RIT_FEATURE.
    	if(featuresList.contains(RIT_FEATURE) && !featuresList.contains(MOBILE_WEB_FEATURE) 
    															&& !featuresList.contains(RFT_FEATURE)) {
    		return RIT_FEATURE;
    	}
    	else {
    		return BLANK;
    	}
	}
	
	
	
	
}
