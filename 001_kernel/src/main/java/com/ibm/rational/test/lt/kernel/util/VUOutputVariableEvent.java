/*
 * A message event with XML root VUOutputVariableEvent that carries each output variable as a
 * String property whose name gets a VU_ prefix, so addOutputVariable("id", "7") adds property
 * VU_id with value 7.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.MessageEvent;

public class VUOutputVariableEvent extends MessageEvent
{
	protected String getXMLRoot() { return "VUOutputVariableEvent"; }

	public void addOutputVariable(String varName, String varValue) 
	{
		EventProperty prop = new EventProperty();
		prop.setName("VU_" + varName);
		prop.setType("String");
		prop.setValue(varValue);
		getProperties().add(prop);
	}
}
