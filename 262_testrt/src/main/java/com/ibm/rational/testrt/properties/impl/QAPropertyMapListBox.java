/*
 * String-list property backed by the store of its parent QAPropertyMapGroup, keyed by its tag.
 * Only String[] values are written. Reads return what the store gives when it is a String[], and
 * null otherwise or when there is no store.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyListBox;

/**
 * A map based listBox property
 */
public class QAPropertyMapListBox extends QAPropertyListBox {

	public QAPropertyMapListBox(String tag) {
		super(tag);
	}
	
	public QAPropertyStore propertyStore() {
		return ((QAPropertyMapGroup) group()).propertyStore();
	}

	public boolean isOverriden() {
		return propertyStore() != null ? propertyStore().hasProperty(tag()) : false;
	}
	
	/**
	 * Depends only on whether the store has another store behind it through inheritOf, not on
	 * whether this tag is overridden.
	 */
	public boolean isResetable() {
		return propertyStore() != null ? propertyStore().inheritOf() != null : false;
	}
	
	public void reset() {
		if (propertyStore() != null)
			propertyStore().unsetProperty(tag());
	}
	
	public void setValue(Object v) {
		if (v instanceof String[] && propertyStore() != null)
			propertyStore().setProperty(tag(), (String[]) v);
	}
	
	public Object value() {
		if (propertyStore() != null) {
			Object v = propertyStore().property(tag());
			if (v instanceof String[])
				return v;
		}
		return null;
	}
}
