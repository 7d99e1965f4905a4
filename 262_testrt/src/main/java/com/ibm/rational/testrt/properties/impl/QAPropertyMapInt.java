/*
 * Integer property backed by the store of its parent QAPropertyMapGroup, with the tag as the key.
 * Every call looks the store up through group(). Writes accept only Integer values, and with no
 * store reads give null and writes do nothing.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyInt;

/**
 * A map based integer property
 */
public class QAPropertyMapInt extends QAPropertyInt {

	public QAPropertyMapInt(String tag, int minVal, int maxVal, int stepVal) {
		super(tag, minVal, maxVal, stepVal);
	}

	public QAPropertyStore propertyStore() {
		return ((QAPropertyMapGroup) group()).propertyStore();
	}
	
	public boolean isOverriden() {
		return propertyStore() != null ? propertyStore().hasProperty(tag()) : false;
	}
	
	public boolean isResetable() {
		return propertyStore() != null ? propertyStore().inheritOf() != null : false;
	}
	
	public void reset() {
		if (propertyStore() != null)
			propertyStore().unsetProperty(tag());
	}
	
	public void setValue(Object v) {
		if (v instanceof Integer && propertyStore() != null)
			propertyStore().setProperty(tag(), ((Integer)v).intValue());
	}
	
	public Object value() {
		if (propertyStore() != null) {
			Object v = propertyStore().property(tag());
			if (v instanceof Integer)
				return v;
			// When a store exists but holds no Integer under the tag, the lower bound is returned:
			// with min 5 the result is 5. Only a missing store gives null.
			return new Integer(min());
		}
		return null;
	}
}
