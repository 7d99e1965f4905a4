/*
 * An ExecutionEvent that reports parentPropertiesEvent as its XML root name.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public class ParentPropertiesEvent extends ExecutionEvent {

	protected String getXMLRoot() {
		return "parentPropertiesEvent";
	}
}
