package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.MessageEvent;

public class MessageLimitEvent extends MessageEvent 
{
	public static final String DRIVERPROPERTYNAME = "driverName";
	public static final String DRIVERPROPERTYTYPE = "String";
	public static final String GROUPPROPERTYNAME = "groupName";
	public static final String GROUPPROPERTYTYPE = "String";
	public static final String USERPROPERTYNAME = "userId";
	public static final String USERPROPERTYTYPE = "String";

	/**
	 * The XML root name for this event.
	 */
	protected String getXMLRoot() 
	{
	    return "messageLimitEvent";
	}
	  
	/**
	* Set driver name property
	* @param driverName  name of the driver
	*/
	public void setDriverName(String driverName)
	{
	  // Each setter appends a new property, so calling one twice leaves two properties with the
	  // same name.
	  EventProperty prop = new EventProperty();
	  prop.setName(DRIVERPROPERTYNAME);
	  prop.setType(DRIVERPROPERTYTYPE);
	  prop.setValue(driverName);
	  getProperties().add(prop);
	}
	
	/**
	* Set group name property
	* @param group  name of the group
	*/
	public void setGroupName(String group)
	{
	  EventProperty prop = new EventProperty();
	  prop.setName(GROUPPROPERTYNAME);
	  prop.setType(GROUPPROPERTYTYPE);
	  prop.setValue(group);
	  getProperties().add(prop);
	}

	/**
	* Set user id property
	* @param userId the user id
	*/
	public void setUserId(int userId)
	{
	  EventProperty prop = new EventProperty();
	  prop.setName(USERPROPERTYNAME);
	  prop.setType(USERPROPERTYTYPE);
	  // Stored as decimal text because the property type is String; user 42 becomes "42".
	  prop.setValue(Integer.toString(userId));
	  getProperties().add(prop);
	}

}
