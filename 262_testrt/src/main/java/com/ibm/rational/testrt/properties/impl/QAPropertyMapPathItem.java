package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyPathItem;

/**
 * Single-path property backed by the group's property store; with no store, reads return null and
 * writes do nothing.
 */
public class QAPropertyMapPathItem extends QAPropertyPathItem {

	public QAPropertyMapPathItem(String tag) {
		super(tag);
	}

	public QAPropertyStore propertyStore(){
		// Throws ClassCastException if the group is not a QAPropertyMapGroup.
		return ((QAPropertyMapGroup)group()).propertyStore();
	}

	/**
	 * Return true if the property has been defined at the property store level.
	 */
	@Override
	public boolean isOverriden() {
		return propertyStore() != null ? propertyStore().hasProperty(tag()) : false; 
	}

	/**
	 * Return true if the property can be reset meaning that this property is defined in an inherit property store ancestor.
	 */
	@Override
	public boolean isResetable() {
		return propertyStore() != null ? propertyStore().inheritOf() != null : false;
	}

	/**
	 * Reset the property
	 * 
	 * The property is removed from the property store
	 */
	@Override
	public void reset() {
		if (propertyStore() != null){
			propertyStore().unsetProperty(tag());
		}
	}
	
	/**
	 * Set the type value for the property.
	 * 
	 * The property is set to this property store.
	 */
	@Override
	public void setValue(Object v) {
		// Only String values are stored; other types, including null, are dropped without error.
		if (v instanceof String  && propertyStore() != null){
			propertyStore().setProperty(tag(), (String)v);
		}
	}
	
	/**
	 * Return the value associated to the property.
	 * 
	 * @return the value if it exist otherwise return null
	 */
	@Override
	public Object value() {
		if (propertyStore() != null){
			Object v = propertyStore().property(tag());
			// A stored value of another type reads back as null.
			if (v instanceof String){
				return v;
			}
		}
		return null;
	}
}
