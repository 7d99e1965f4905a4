package com.ibm.rational.test.lt.execution.export.testlog;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

/** Reads the values that the events of a test log carry. */
public class ExportTestLogUtils {

	public static final ExportTestLogUtils INSTANCE = new ExportTestLogUtils();

	/** @return the value of the event's property of that name, null when it has none */
	public String getPropertyValue(TPFExecutionEvent event, String name) {
		for (Object property : event.getProperties())
			if (name.equals(((CMNExtendedProperty) property).getName()))
				return ((CMNExtendedProperty) property).getValue();
		return null;
	}
}
