/*
 * Finds the value of a header by name in a list of simple properties.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.List;

public class TestGenUtil2PropertyUtil
{
	
	/**
	 * @param headerField
	 * @param simpleProperties
	 */
	static String getValueOfSimpleProperty(String headerField, List<SimpleProperty> simpleProperties)
	{
		// The first case-insensitive name match wins; null is returned when nothing matches.
		for(SimpleProperty x : simpleProperties)
	       	if(x.getName().equalsIgnoreCase(headerField))
	       		return x.getValue();
		
		return null;
	}
}
