/*
 * Substitutes data from a source into a target event using a string cookie map.
 */
package com.ibm.rational.test.lt.kernel.dc;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.hyades.test.common.event.EventProperty;

public interface IKDataSub 
{
	void substituteData(Object srcEvt, Object trgEvt, HashMap<String, String> cookie);
	ArrayList<EventProperty> getEvents();
}
