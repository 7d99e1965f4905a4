/*
 * A typed event that reports realTimeTypedEvent as its XML root name and can carry a user id
 * property.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;

public class RealTimeTypedEvent extends AlohaTypedEvent {
	
	public static final String USERPROPERTYNAME = "userId";
	public static final String USERPROPERTYTYPE = "String";
	
	protected String getXMLRoot() {
		return "realTimeTypedEvent";
	}
	
	/**
	 * The id is stored as decimal text under the name userId with type String; for example, 42
	 * becomes "42".
	 */
	public void setUserId(int userId) {
		EventProperty prop = new EventProperty();
		prop.setName(USERPROPERTYNAME);
		prop.setType(USERPROPERTYTYPE);
		prop.setValue(String.valueOf(userId));
		getProperties().add(prop);
	}
	
}
