package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAProperty;

import java.util.Iterator;
import java.util.Map;

/**
 * Key/value table property kept as a Map<String,String> in the group's property store.
 */
public class QAPropertyMapTableString extends QAProperty {

	public QAPropertyMapTableString(String tag) {
		super(tag);
	}

	@Override
	public String displayValue() {
		String ret = "" ; //$NON-NLS-1$
		 
		// Anything other than a Map displays as the empty string. Example: a map holding a=1 and
		// b=2 displays as "a=1,b=2", in the map's iteration order.
		if(value() instanceof Map<?,?>){
			// Unchecked cast: keys and values are taken to be Strings, and values must be non-null
			// for toString.
			Map<String,String> map = (Map<String,String>)value();
			for(Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();){
				Map.Entry<String, String> entry = it.next();
				ret += entry.getKey() + "=" + entry.getValue().toString() ; //$NON-NLS-1$
				if(it.hasNext()) ret += "," ; //$NON-NLS-1$
			}
			return ret;
		}else {
			return ret;
		}
	}

	public QAPropertyStore propertyStore(){
		return ((QAPropertyMapGroup)group()).propertyStore();
	}

	/**
	 * Set the value for this property.
	 * 
	 * The property is set to the property store
	 */
	@Override
	public void setValue(Object v) {
		// Only Map values are stored; the cast is unchecked, so entry types are not verified here.
		if(v instanceof Map<?,?> && propertyStore() != null){
			propertyStore().setProperty(tag(),(Map<String,String>)v);
		}
	}

	/**
	 * Return the value associated to the property.
	 * 
	 * @return the value if this property is defined, otherwise return null
	 */
	@Override
	public Object value() {
		// Returns whatever the store holds, with no type check.
		Object v = null;
		if (propertyStore() != null){
			v = propertyStore().property(tag());
		}
		return v;
	}

	/**
	 * Return true if this property has been defined on the property store to
	 * overridde the inherit parent one
	 */
	@Override
	public boolean isOverriden() {
		return propertyStore() != null ? propertyStore().hasProperty(tag()) : false; 	}
	
	/**
	 * Reset the property.
	 * 
	 * <p>Note: the property is removed from the property store</p>
	 */
	@Override
	public void reset() {
		if(propertyStore() != null) propertyStore().unsetProperty(tag());
	}

	/**
	 * Return true if this property is defined on the inherit parent
	 * property store
	 */
	@Override
	public boolean isResetable() {
		return propertyStore() != null ? propertyStore().inheritOf() != null : false; 	}
}
