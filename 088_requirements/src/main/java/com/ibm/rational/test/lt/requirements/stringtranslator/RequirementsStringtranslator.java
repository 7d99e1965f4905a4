/*
 * Answers core string-translation requests by looking keys up in the requirements plug-in's
 * resource strings.
 */
package com.ibm.rational.test.lt.requirements.stringtranslator;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;
import com.ibm.rational.test.lt.requirements.ReqPlugin;

public class RequirementsStringtranslator implements IRPTCoreStringTranslator {

	public boolean canTranslate(String key) {
		String str = ReqPlugin.getDefault().getResourceString(key);
		// A lookup that returns the key unchanged is treated as missing, so only real translations
		// count.
		if (str != null && !str.equals(key))
			return true;
		else
			return false;
	}

	public String translateString(String key) {
		return ReqPlugin.getDefault().getResourceString(key);
	}

}
