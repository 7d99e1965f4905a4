/*
 * Translates report string keys through the SE results plugin's resource strings, handing back the
 * key unchanged when no entry exists.
 */
package com.ibm.rational.test.rtw.se.execution.results;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;

public class SeStatReportTranslator implements IRPTCoreStringTranslator {
	
	public SeStatReportTranslator () {
	}

	public boolean canTranslate (String key) {
		// The null default makes a missing key detectable.
		if (SeResultsPlugin.getDefault().getResourceString(key,null) == null)
			return false;
		return true;
	}

	public String translateString (String key) {
		return SeResultsPlugin.getDefault().getResourceString(key, key);
	}

}
