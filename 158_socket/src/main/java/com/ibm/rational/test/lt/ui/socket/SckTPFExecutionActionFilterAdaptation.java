/*
 * Adapts objects to IActionFilter so that action contributions can be enabled by a
 * TPFExecutionEvent's type: "eventTypeEquals" needs an exact match and "eventTypeStartsWith" a
 * prefix match.
 */
package com.ibm.rational.test.lt.ui.socket;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.ui.IActionFilter;

public class SckTPFExecutionActionFilterAdaptation implements IAdapterFactory, IActionFilter {

	private static final String EVENT_TYPE_EQUALS = "eventTypeEquals";
	private static final String EVENT_TYPE_STARTS_WITH = "eventTypeStartsWith";
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		return adapterType.equals(IActionFilter.class) ? this : null;
	}

	public Class[] getAdapterList() {
		return new Class[]{SckTPFExecutionActionFilterAdaptation.class};		
	}

	/**
	 * Returns false for any null argument, a non-event target, an event with no type or an unknown
	 * attribute name; for example, type "abc" with eventTypeStartsWith "ab" gives true.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if (target == null || name == null || value == null) {return false;}
		if (target instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent)target;
			String eventType = event.getEventType();
			if (eventType == null) {return false;}
			if ((name.equals(EVENT_TYPE_EQUALS) && eventType.equals(value)) ||
				(name.equals(EVENT_TYPE_STARTS_WITH) && eventType.startsWith(value)))
				{return true;}
		}
		return false;
	}

}
