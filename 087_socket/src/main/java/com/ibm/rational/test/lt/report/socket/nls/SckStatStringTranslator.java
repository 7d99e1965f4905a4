/*
 * Resolves statistic keys to localized text by reflecting on the static fields of Messages; a key
 * counts as translatable when a field of that name exists.
 */
package com.ibm.rational.test.lt.report.socket.nls;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;

import java.lang.reflect.Field;

public class SckStatStringTranslator implements IRPTCoreStringTranslator {
	
	public boolean canTranslate(String key) {
		try {
			Messages.class.getDeclaredField(key);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	public String translateString(String key) {
		try{
			Field f = Messages.class.getDeclaredField(key);
			// Reading the field triggers the static initializer of Messages; any failure falls
			// back to the key wrapped in markers.
			return (String) f.get(null);
		}catch ( Exception e ){
			// If we didn't find something, then return something
			return "!!![" + key + "]";
		}
	}
}
