/*
 * Integer choice property backed by the property store of its parent QAPropertyMapGroup, keyed by
 * its tag. Each method looks the store up through group(), so the property must sit in such a
 * group. Reads give null when there is no store or the value stored under the tag is not an
 * Integer, and writes ignore other value types.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyComboInt;

/**
 * A map based comboInt property
 */
public class QAPropertyMapComboInt extends QAPropertyComboInt {

	public QAPropertyMapComboInt(String tag) {
		super(tag);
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
		}
		return null;
	}
}
