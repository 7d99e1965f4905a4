/*
 * Boolean property that keeps its value in the property store of its parent QAPropertyMapGroup
 * instead of in a field. Every method looks that store up again through group(), so replacing the
 * group's store changes what all of its properties read. With no store, reads give false or null
 * and writes are ignored.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyBool;

/**
 * A map based boolean property
 */
public class QAPropertyMapBool extends QAPropertyBool {

	public QAPropertyMapBool(String tag) {
		super(tag);
	}
	
	public QAPropertyStore propertyStore() {
		// Throws ClassCastException if the parent is any other kind of group.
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
		// Values that are not Boolean are dropped silently.
		if (v instanceof Boolean && propertyStore() != null)
			propertyStore().setProperty(tag(), ((Boolean)v).booleanValue());
	}
	
	public Object value() {
		if (propertyStore() != null) {
			Object v = propertyStore().property(tag());
			if (v instanceof Boolean)
				return v;
		}
		return null;
	}
}
