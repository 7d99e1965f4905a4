/*
 * CBValue that also records a property identifier string.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.value.CBValue;

public interface MoebValueObjectProperty extends CBValue {
	
	String getPropertyID();
	
	void setPropertyID(String value);

}
