/*
 * Finds a SimpleProperty by name in a raw list and returns its value, or null when none matches;
 * every element is cast to SimpleProperty.
 */
package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Iterator;
import java.util.List;

/**
 * All methods handle a list of SimpleProperty and find a specific one
 */
public final class DataModelPropertyUtil {

	private DataModelPropertyUtil(){
	}
	
	public static String getPropertyValue(String name, List props){
		SimpleProperty p = getPropertyNamed(name, props);
		return p != null ? p.getValue() : null;
	}
	
	private static SimpleProperty getPropertyNamed(String name, List props){
		Iterator iter = props.iterator();
		SimpleProperty p;
		while(iter.hasNext()){
			p = (SimpleProperty)iter.next();			
			// Entries with a null name never match, and the first match hides any later
			// duplicates.
			if(name.equals(p.getName())){
				return p;
			}
		}
		return null;
	}
}
