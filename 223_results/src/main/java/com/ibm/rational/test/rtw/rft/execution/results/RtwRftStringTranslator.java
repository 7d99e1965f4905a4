package com.ibm.rational.test.rtw.rft.execution.results;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;

public class RtwRftStringTranslator implements IRPTCoreStringTranslator {

	/**
	 * False only when a loaded bundle lacks the key; with no bundle loaded, the lookup returns the
	 * key and this is true.
	 */
	public boolean canTranslate(String key) {
		String translated = RtwRftResultsPlugin.getDefault().getResourceStringOrDefault(key, null);
		if (translated == null)
			return false;
		return true;
	}
	
	/**
	 * 
	 * @param key is the key to get the value from the properties file.
	 * @return The value of the key in the current language, or the key if not found.
	 */
	public String translateString(String key) {
		// Falls back to the key itself when there is no translation.
		return RtwRftResultsPlugin.getDefault().getResourceStringOrDefault(key, key);
	}

}
