/*
 * Resolves statistic label keys by reading the Messages field with the same name.
 */
package com.ibm.rational.test.lt.tn3270.report.nls;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;

import java.lang.reflect.Field;

public class Tn3270StatStringTranslator implements IRPTCoreStringTranslator {

	public boolean canTranslate(String key) {
		try {
			Messages.class.getDeclaredField(key);
			return true;
		} catch (NoSuchFieldException e) {
		}
		return false;
	}

	public String translateString(String key) {
		try {
			Field field = Messages.class.getDeclaredField(key);
			return (String)field.get(null);
		} catch (Exception e) {
			// Any lookup failure returns the key wrapped in !!![ and ] instead of throwing.
			return "!!![" + key + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
}
